/*
 * Wavetable oscillator: the constructor fills eight tables of SAMPLE_RATE + 1 entries, each
 * holding one cycle, and nextSample reads one of them at an index that advances by freq on each
 * call. All waveforms share one read position, so switching waveform keeps the phase. The noise
 * tables are filled once at construction, so noise output repeats the same values on every pass
 * through a table.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

import java.util.Random;

public class Oscillator {

	private float[] noiseTable;
	private float[] noiseToneTable;
	private float[] pulseTable;
	private float[] sawtoothTable;
	private float[] sinusTable;
	private float[] squareTable;
	private float[] triangleTable;
	private float[] whiteNoiseTable;

	private final float TWOPI = 6.2831855f;
	/**
	 * This is the read position into the tables. The compound add in nextSample narrows the sum to
	 * int, so a fractional freq loses its fraction on every step: 0 + 440.7 gives 440.
	 */
	private int time = 0;

	Random random = new Random();

	private double b_noise = 19.19191919191919;

	private int SAMPLE_RATE;

	public static enum WaveformType {
		Sine, Triangle, Square, Sawtooth, Pulse, NoiseTone, Noise,WhiteNoise
	};

	// constructor for Oscillator class
	public Oscillator(int sampleRate) {
		SAMPLE_RATE = sampleRate;
		generateWaveTables();
	}

	// shift the frequency by the detune amount, never below zero
	public float applyDetune(float currentFreq, float detuneFreqAmount) {
		// The detune is added in the same units as the frequency. A negative result clamps to 0,
		// which makes nextSample hold its position.
		float detunedFreq = currentFreq + detuneFreqAmount;
		if (detunedFreq < 0) {
			detunedFreq = 0;
		}
		return detunedFreq;
	}

	// generate all wave tables
	private void generateWaveTables() {

		// initialize wave tables for each type of oscillator waveform
		sinusTable = new float[SAMPLE_RATE + 1];
		triangleTable = new float[SAMPLE_RATE + 1];
		squareTable = new float[SAMPLE_RATE + 1];
		pulseTable = new float[SAMPLE_RATE + 1];
		sawtoothTable = new float[SAMPLE_RATE + 1];
		noiseToneTable = new float[SAMPLE_RATE + 1];
		noiseTable = new float[SAMPLE_RATE + 1];
		whiteNoiseTable = new float[SAMPLE_RATE + 1];

		// Sine Wave table
		for (int i = 0; i < sinusTable.length; i++) {
			sinusTable[i] = (float) Math.sin(TWOPI * i / SAMPLE_RATE);
		}

		// Triangle Wave table
		triangleTable[0] = 0f;

		for (int i = 1; i < triangleTable.length; i++) {

			// Each step climbs a quarter of the range per quarter of the table. The four branches
			// rise to 1, fall to 0, fall to -1 and rise back to 0, and the clamps hold each
			// quarter to its limit against rounding.
			float step = 1f / (triangleTable.length / 4f);

			if (i <= triangleTable.length / 4) {

				triangleTable[i] = triangleTable[i - 1] + step;

				if (triangleTable[i] > 1f) {
					triangleTable[i] = 1f;
				}

			} else if (i <= triangleTable.length / 2) {

				triangleTable[i] = triangleTable[i - 1] - step;

				if (triangleTable[i] < 0f) {
					triangleTable[i] = 0f;
				}

			} else if (i <= triangleTable.length * 3 / 4) {

				triangleTable[i] = triangleTable[i - 1] - step;

				if (triangleTable[i] < -1f) {
					triangleTable[i] = -1f;
				}

			} else {

				triangleTable[i] = triangleTable[i - 1] + step;

				if (triangleTable[i] > 0f) {
					triangleTable[i] = 0f;
				}
			}
		}

		// Square Wave table
		int pulseWidthSquare = squareTable.length / 2;

		for (int i = 0; i < squareTable.length; i++) {

			if (i < pulseWidthSquare) {
				squareTable[i] = 1f;
			} else {
				squareTable[i] = -1f;
			}
		}

		// Pulse Wave table
		float pulseWidth = pulseTable.length / 4;

		// Only indices up to a quarter of the table are high, which gives a narrow pulse.
		for (int i = 0; i < pulseTable.length; i++) {

			if (i <= pulseWidth) {
				pulseTable[i] = 1f;
			} else {
				pulseTable[i] = -1f;
			}
		}

		// Sawtooth Wave table
		sawtoothTable[0] = 0f;

		for (int i = 1; i < sawtoothTable.length; i++) {

			float step = 1f / (sawtoothTable.length / 2f);

			// The wave rises from 0 to 1 over the first half, drops to -1 at the middle entry,
			// then rises back to 0.
			if (i < sawtoothTable.length / 2) {

				sawtoothTable[i] = sawtoothTable[i - 1] + step;

				if (sawtoothTable[i] > 1f) {
					sawtoothTable[i] = 1f;
				}
			} else if (i == sawtoothTable.length / 2) {

				sawtoothTable[i] = -1f;

			} else {

				sawtoothTable[i] = sawtoothTable[i - 1] + step;

				if (sawtoothTable[i] > 0f) {
					sawtoothTable[i] = 0f;
				}
			}
		}

		// Noise Tone Wave table
		int pulseWidthNoise = noiseToneTable.length / 2;

		for (int i = 0; i < noiseToneTable.length; i++) {

			// The first half holds random values in [0, 1) and the second half negated ones, which
			// gives a noisy square shape.
			if (i < pulseWidthNoise) {
				noiseToneTable[i] = (float) random.nextDouble();
			} else {
				noiseToneTable[i] = (float) (-1.0 * random.nextDouble());
			}
		}

		// Noise Wave Table
		for (int i = 0; i < noiseTable.length; i++) {
			// A magnitude from nextFloat with a random sign puts values in (-1, 1).
			noiseTable[i] = random.nextFloat();

			int sign = random.nextInt(2);
			if (sign == 0) {
				noiseTable[i] = noiseTable[i] * -1;
			}
		}

		// White Noise Wave Table
		for (int i = 0; i < whiteNoiseTable.length; i++) {
			whiteNoiseTable[i] = getWhiteNoiseSample(i);
		}
	}

	// method will process next sample for specified waveform type
	public float nextSample(WaveformType waveformType, double freq) {

		float value;
		// With SAMPLE_RATE 8000 and freq 440, the index advances 440 per call and wraps after 8001
		// entries, so 8000 calls a second make about 440 passes through the cycle.
		time += freq;

		switch (waveformType) {

		case Sine: // sine waveform
			// Wrapping subtracts the table length once and keeps the leftover offset, so the phase
			// continues into the next cycle.
			if (time > sinusTable.length - 1) {
				time -= sinusTable.length;
			}
			value = sinusTable[time];
			break;

		case Square: // square waveform
			if (time > squareTable.length - 1) {
				time -= squareTable.length;
			}
			value = squareTable[time];
			break;

		case NoiseTone: // NoiseTone
			if (time > noiseToneTable.length - 1) {
				time -= noiseToneTable.length;
			}
			value = noiseToneTable[time];
			break;

		case Triangle: // triangle waveform
			if (time > triangleTable.length - 1) {
				time -= triangleTable.length;
			}
			value = triangleTable[time];
			break;

		case Pulse: // pulse waveform
			if (time > pulseTable.length - 1) {
				time -= pulseTable.length;
			}
			value = pulseTable[time];
			break;

		case Sawtooth: // sawtooth waveform
			if (time > sawtoothTable.length - 1) {
				time -= sawtoothTable.length;
			}
			value = sawtoothTable[time];
			break;

		case Noise:
			if (time > noiseTable.length - 1) {
				time -= noiseTable.length;
			}
			value = noiseTable[time];
			break;

		case WhiteNoise:
			if (time > whiteNoiseTable.length - 1) {
				time -= whiteNoiseTable.length;
			}
			value = whiteNoiseTable[time];
			break;

		default:
			value = 0f;
			break;
		}

		return value;
	}

	// pseudo-random value between -0.5 and 0.5
	private float getWhiteNoiseSample(int sample_number) {
		// The argument is not read. Each value comes from the b_noise field left by the previous
		// call, so the table depends only on the field's starting value and the order of calls.
		b_noise = b_noise * b_noise; // square it
		int i_noise = (int) b_noise; // cast it to an int - truncating it
		b_noise = b_noise - i_noise; // b_noise now only has the decimal part
		double b_noiseout = b_noise - 0.5; // set the output between - 0.5 & 0.5
		b_noise = b_noise + 19.0; // add an arbitrary number to the decimal part
		return (float) b_noiseout;
	}
}
