/*
 * Prints debug text to standard output; showLog draws nothing.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class Debug {

	public static void showLog(Graphics g) {
	}

	public static void out(String s) {
		System.out.println(s);
	}
}
