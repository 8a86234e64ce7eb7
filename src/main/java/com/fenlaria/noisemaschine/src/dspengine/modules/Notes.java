package com.fenlaria.noisemaschine.src.dspengine.modules;

public class Notes {
	private static final float START_NOTE_FREQ = 27.5f; // start note is a0

	// frequency of the given key, key 1 being a0
	public static float getKeyFreq(int note) {
		return scale(START_NOTE_FREQ, note);
	}

	public static float getKeyNumber(String note) {
		return 0;
	}

	public static String getKeyName(int note) {
		return "c0";
	}

	// equal temperament: one semitone up per half step, starting at a0
	private static float scale(float startFreq, int halfStepUp) {
		
		float semitoneRatio = (float) Math.pow(2.0,(1.0/12.0));
		// Key 1 gives startFreq: from a0 at 27.5 Hz, key 49 gives 440 Hz.
		return (float) (startFreq * Math.pow(semitoneRatio, halfStepUp-1));
	}
}
