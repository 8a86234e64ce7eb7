package com.fenlaria.noisemaschine.src.dspengine.modules;

public class LFO {

	// LFO sampling rate
	private int SAMPLE_RATE;

	// sets a local instance of the oscillator class
	private Oscillator oscillator;

	// constructor for LFO class
	public LFO(int sampleRate) {
		SAMPLE_RATE = sampleRate;
		oscillator = new Oscillator(SAMPLE_RATE);
	}

	// main method to generate output from LFO
	public float modulate(float value, Oscillator.WaveformType waveForm,
			float freq, float amp) {
		// With zero depth the oscillator is not stepped, so its phase holds. Results below zero
		// are clamped to zero.
		if (amp != 0) {
			float lfoSample = oscillator.nextSample(waveForm, freq);
			float modulatedParam = value + VCA.amplify(amp, lfoSample);
			if (modulatedParam < 0) {
				modulatedParam = 0;
			}
			value = modulatedParam;
		}

		return value;
	}
}
