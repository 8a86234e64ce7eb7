/*
 * Holds a command's label only; the type and priority arguments are ignored.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class Command {
	public static final int SCREEN = 1;
	public static final int BACK = 0;

	public String label = "";

	public Command(String s, int b, int i) {
		label = s;
	}

}
