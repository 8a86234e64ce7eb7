/*
 * Produces a per-sample amplitude envelope: the public run stores the latest attack, decay,
 * sustain and release values, then scales the sample by the current level and advances the state.
 * trigger copies those values into the working fields only on note on, so new values take effect
 * at the next note; note off is ignored while setNoteHold(true) is in force.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class ADSR {

	// envelope times as fractions of the maximum duration
	private float attackParam;
	private float decayParam;
	private float releaseParam;
	private float sustainParam;

	private int SAMPLE_RATE;

	private enum State {
		A, D, S, R, PRE_RELEASE, OFF
	};

	private State currentState;

	// values for ADSR equation calculations
	private float attack;
	private float decay;
	private float sustain;
	private float release;
	private float pre_sustain;

	private int time;
	private int durationMax;

	private float amp;
	private float ampMax;

	private boolean noteHold = false;

	// constructor for ADSR class
	public ADSR(int sampleRate) {
		// initial values for ADSR components
		currentState = State.OFF;
		attack = 0.2f;
		decay = 0.1f;
		sustain = 1.0f;
		release = 0.2f;
		pre_sustain = sustain;
		amp = 0;
		ampMax = 1.0f;

		SAMPLE_RATE = sampleRate;
		int maxTime = 3;
		// Envelope times are fractions of three seconds counted in samples, so at 44100 Hz an
		// attack of 0.2 lasts 0.2 * 132300 = 26460 samples.
		durationMax = SAMPLE_RATE * maxTime;
	}

	public void setNoteHold(boolean hold) {
		this.noteHold = hold;
	}

	// note on starts the attack section, note off starts the release section
	public void trigger(boolean noteIsOn) {
		if (noteIsOn) {
			// The stored values start at 0, so a trigger before the first run gives attack and
			// decay 0 and goes straight to sustain at level 0.
			attack = attackParam;
			decay = decayParam;
			sustain = sustainParam;
			release = releaseParam;
			time = 0;

			if (currentState != State.OFF) {
				// Retriggering a sounding note starts the attack ramp at the current level instead
				// of at zero: amp 0.5 with attack 0.2 at 44100 Hz gives time 13230, halfway up the
				// ramp.
				time = (int) ((amp * (attack * durationMax)) / ampMax);
			}

			currentState = State.A;
			if (attack == 0) {
				time = 0;
				currentState = State.D;
			}

			if (decay == 0 && attack == 0) {
				time = 0;
				currentState = State.S;
			}
			
		} else if (noteHold != true) {
			if (release == 0) {
				currentState = State.OFF;
			} else if (currentState == State.A && amp < sustain) {
				// Chooses the release time at which the release line equals the current level, so
				// the level falls from there without a jump: sustain 0.8 and amp 0.4 start halfway
				// through the release.
				time = (int) (((release * durationMax) / sustain) * (sustain - amp));
				currentState = State.R;
			} else if ((currentState == State.A || currentState == State.D)
					&& amp > sustain) {
				time = 0;
				// A level above sustain would jump down on entering R, so PRE_RELEASE first ramps
				// from this level down to sustain.
				pre_sustain = amp;
				currentState = State.PRE_RELEASE;
			} else if (isNoteOn()) {
				time = 0;
				currentState = State.R;
			}
		}
	}

	// run ADSR envelope operation
	private float run(float sample) {
		time++;

		switch (currentState) {

		case A:

			if (attack == 0) {
				amp = 0;
			} else {
				amp = ampMax / (attack * durationMax) * time;
			}

			if (amp >= ampMax || attack == 0) {
				time = 0;
				currentState = State.D;
			}

			break;

		case D:

			if (decay == 0) {
				amp = 0;
			} else {
				amp = -ampMax / (decay * durationMax) * time + ampMax;
			}

			if (amp <= sustain) {
				time = 0;
				currentState = State.S;
			}

			break;

		case S:
			amp = sustain;
			break;

		case PRE_RELEASE:
			if (release == 0) {
				amp = 0;
			} else {
				amp = -pre_sustain / (release * durationMax) * time
						+ pre_sustain;
			}

			if (amp <= sustain) {
				time = 0;
				currentState = State.R;
			}
			break;

		case R:

			if (release == 0) {
				amp = 0;
			} else {
				amp = -sustain / (release * durationMax) * time + sustain;
			}

			if (amp <= 0.0f) {
				time = 0;
				currentState = State.OFF;
			}

			break;

		case OFF:
			amp = 0;
			time = 0;
			break;
		}

		return amp * sample;
	}

	// check if note is on
	public boolean isNoteOn() {
		if (currentState == State.A || currentState == State.D
				|| currentState == State.S)
			return true;
		return false;
	}

	// main run method for ADSR class
	public float run(float sample, float attackValue, float decayValue,
			float sustainValue, float releaseValue) {
		this.attackParam = attackValue;
		this.decayParam = decayValue;
		this.sustainParam = sustainValue;
		this.releaseParam = releaseValue;

		return run(sample);
	}
}
