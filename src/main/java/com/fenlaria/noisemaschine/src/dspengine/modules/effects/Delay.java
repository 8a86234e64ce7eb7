/*
 * Implements a feedback delay line. Each call reads the sample stored delayTime samples earlier
 * from a circular buffer and adds it, scaled by feedback, to the input. It writes that sum back
 * into the same slot and returns it halved.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules.effects;

public class Delay {

	private boolean bypass = false;

	private int currentDelayTime = 0;
	private int currentDelaySampleNr = 0; // means current position of writing to
											// prevSamplesArray()

	private int prevSamplesLength = 0;
	public float[] prevSamples = new float[21000]; // holds information on
													// previous samples for
													// delay processing

	public float nextSample(float in, float delayTime, float feedback) {
		float out = in;

		if (!bypass) {
			
			// The delay time is truncated to whole samples, so 441.7 gives a 441-sample loop.
			// Values above 21000 throw.
			if ((int)delayTime != currentDelayTime) {
				currentDelayTime = (int) delayTime;
				prevSamplesLength = currentDelayTime; // delay length in samples
				if (prevSamplesLength > prevSamples.length) {// just for safety
					throw new RuntimeException("array length must be greater than delayTime my friend: " + prevSamplesLength);
				}
			}

			if (currentDelaySampleNr >= prevSamplesLength)
				currentDelaySampleNr = 0;

			if (prevSamplesLength != 0) {
				float feedbackSample = prevSamples[currentDelaySampleNr] * feedback;

				out = in + feedbackSample;

				prevSamples[currentDelaySampleNr] = out;
				out /= 2;

				currentDelaySampleNr++;

			}

		}

		return out;
	}

}
