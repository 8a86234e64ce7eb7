/*
 * Offers a key-value save API whose writes and deletes do nothing and whose reads return fixed
 * values: 0, an empty string, false from check, and null from readIntegerArray.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class Database {

	public static void writeInteger(String name, int integer2save) {
	}

	public static int readInteger(String name) {
		return 0;
	}

	public static void writeString(String name, String s) {
	}

	public static String readString(String s) {
		return "";
	}

	public static void delete(String name) {
	}

	public static boolean check(String key) {
		return false;
	}

	public static void writeIntegerArray(String key, int[] scoreList) {
	}

	public static int[] readIntegerArray(String key) {
		return null;
	}

}
