/*
 * Holds two filters whose state lives in the instance, so each audio stream needs its own Filter.
 * bwFilter is a two-pole resonator peaked at cutoffFreq in Hz with the given bandwidth. lpFilter
 * is a cascade of one-pole smoothers with resonance feedback, where cutoffFreq is a 0 to 1
 * coefficient rather than Hz.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class Filter {

	private double PI = java.lang.Math.PI;
	private double prevData0 = 0;
	private double prevData1 = 0;

	private float buf0 = 0;
	private float buf1 = 0;
	private float buf2 = 0;
	private float buf3 = 0;

	public static enum FilterMode {
		FILTER_MODE_LOWPASS, FILTER_MODE_HIGHPASS, FILTER_MODE_BANDPASS
	}

	private int SAMPLE_RATE;

	// constructor for Filter class
	public Filter(int sampleRate) {
		SAMPLE_RATE = sampleRate;
	}

	// band-width filter method
	public float bwFilter(float sample, float cutoffFreq, float bandwithFreq) {
		// r is the pole radius; bandwidth 441 Hz at 44100 Hz gives r = 1 - π * 0.01 ≈ 0.969, and a
		// wider band gives a smaller r and a broader peak.
		double r = 1 - PI * (bandwithFreq / SAMPLE_RATE);
		double rr = 2 * r;
		double rsq = r * r;
		double costh = (rr / (1 + rsq)) * Math.cos(2 * PI * cutoffFreq
				/ SAMPLE_RATE);
		double a = (1 - rsq) * Math.sin(Math.acos(costh));
		float f = (float) (sample * a + rr * costh * prevData0 - rsq * prevData1);
		prevData1 = prevData0;
		prevData0 = f;

		return f;
	}

	// resonant filter with low-pass, high-pass and band-pass modes
	public float lpFilter(float sample, float cutoffFreq, float resonance,
			FilterMode filterMode) {

		float feedbackAmount;
		final boolean db12 = false;

		// by default, no feedback
		feedbackAmount = 0;

		// A coefficient of 1 would divide by zero in the feedback term, so the input passes
		// through unchanged; 0 is raised to 0.01 so the stages still move.
		if (cutoffFreq != 1) {
			if (cutoffFreq == 0) {
				cutoffFreq = 0.01f;
			}

			// Feedback grows as the coefficient nears 1: resonance 0.5 with coefficient 0.5 gives
			// 0.5 + 0.5 / 0.5 = 1.5.
			feedbackAmount = resonance + resonance / (1 - cutoffFreq);

			if (db12) {
				buf0 += cutoffFreq
						* (sample - buf0 + feedbackAmount * (buf0 - buf1));
				buf1 += cutoffFreq * (buf0 - buf1);
				switch (filterMode) {
				case FILTER_MODE_LOWPASS:
					sample = buf1;
					break;

				case FILTER_MODE_HIGHPASS:
					sample -= buf0;
					break;

				case FILTER_MODE_BANDPASS:
					sample = buf0 - buf1;
					break;
				default:
					break;
				}
			} else {
				buf0 += cutoffFreq
						* (sample - buf0 + feedbackAmount * (buf0 - buf1));
				buf1 += cutoffFreq * (buf0 - buf1);
				buf2 += cutoffFreq * (buf1 - buf2);
				buf3 += cutoffFreq * (buf2 - buf3);
				switch (filterMode) {
				case FILTER_MODE_LOWPASS:
					sample = buf3;
					break;

				case FILTER_MODE_HIGHPASS:
					sample -= buf3;
					break;

				case FILTER_MODE_BANDPASS:
					sample = buf0 - buf3;
					break;
				}
			}
		}

		return sample;
	}
}
