/*
 * Exposes sound and vibration settings as static fields that callers set and read. play, stop,
 * vibrate and checkPlayRequests do nothing, and the sound name constants are all null.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class MusicPlayer {
	public final static String SND_MENU = null;
	public static boolean playSounds;
	public static String SND_LEVEL1 = null;
	public static String SND_LEVEL2 = null;
	public static String SND_LEVEL4 = null;
	public static int actualSound;
	public static boolean vibration;
	public static boolean vibration_supported;

	public static void play(String sound, boolean singleTime) {
	}

	public static void stop() {
	}

	public static void vibrate() {
	}

	public static void checkPlayRequests() {
	}
}
