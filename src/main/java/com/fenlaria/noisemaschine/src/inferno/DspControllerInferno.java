/*
 * Produces one synthesizer sample per call. Oscillator 1, frequency-modulated by lfo1, passes
 * through a low-pass filter, an ADSR envelope, a delay whose time is varied by a sine LFO,
 * distortion, a second low-pass filter and master volume before conversion to a short. Public
 * fields hold the control values and are read on every sample, so a write takes effect on the next
 * call. trigger starts and releases the envelope and records the note's id and frequency, while
 * stopAdsr forces a release.
 */
package com.fenlaria.noisemaschine.src.inferno;

import com.fenlaria.noisemaschine.src.dspengine.DspController;
import com.fenlaria.noisemaschine.src.dspengine.modules.ADSR;
import com.fenlaria.noisemaschine.src.dspengine.modules.Filter;
import com.fenlaria.noisemaschine.src.dspengine.modules.LFO;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import com.fenlaria.noisemaschine.src.dspengine.modules.VCA;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Delay;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Distortion;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Reverb;

public class DspControllerInferno extends DspController {

	public float masterVolume;

	// switches
	public InfernoMain.SynthSwitch holdSwitch = InfernoMain.SynthSwitch.On;

	// osc & lfo values
	public float volOsc1, freqOsc1;
	public float volOsc2, freqOsc2;
	public float volOsc3, freqOsc3;
	public float volOsc4, freqOsc4;
	public float freqLfo1, intensityLfo1, freqLfo2, intensityLfo2, freqLfo3,
			intensityLfo3, freqLfo4, intensityLfo4;

	// filter values
	public float filterFreqLow, filterPeak;
	public float filterFreqHigh, filterAfterPeak, filterAfterFreqLow;

	// other values
	public float delayTime, feedback, freqLfoDelayTime, intensityLfoDelayTime, distortionAmount;

	// waveform types
	public Oscillator.WaveformType osc1Type, osc2Type, osc3Type, osc4Type,
			lfo1Type, lfo2Type, lfo3Type, lfo4Type;

	/**
	 * Id of the note currently owning the envelope, or -1 when none is recorded.
	 */
	private int id = -1;

	private Oscillator oscillatorVoice1;
	private Oscillator oscillatorVoice2;
	private Oscillator oscillatorVoice3;
	private Oscillator oscillatorVoice4;

	private LFO lfo1;
	private LFO lfo2;
	private LFO lfo3;
	private LFO lfo4;

	private LFO lfoDelayTime;

	// classic LowPass Filters
	private Filter filterClassic1;
	private Filter filterClassic2;

	private Reverb reverb;
	private Distortion distortion;
	private Delay delay;

	private ADSR adsr;

	public DspControllerInferno(int sampleRate) {
		super(sampleRate);
		oscillatorVoice1 = new Oscillator(sampleRate);

		lfo1 = new LFO(sampleRate);

		lfoDelayTime = new LFO(sampleRate);

		filterClassic1 = new Filter(sampleRate);
		filterClassic2 = new Filter(sampleRate);

		reverb = new Reverb();
		
		distortion = new Distortion();

		delay = new Delay();

		adsr = new ADSR(sampleRate);
	}

	/**
	 * Computes the next audio datapoint to be output.
	 * 
	 * @return the actual audio datapoint (short) to be output
	 */
	@Override
	public short getNextSample() {

		float modulatedFreqOsc1 = lfo1.modulate(freqOsc1, lfo1Type, freqLfo1, intensityLfo1);
		// get the current value
		float sampleOsc1 = oscillatorVoice1.nextSample(osc1Type, modulatedFreqOsc1);

		float sample = sampleOsc1;

		// 1st filter ...
		sample = filterClassic1.lpFilter(sample, this.filterFreqLow, this.filterPeak, Filter.FilterMode.FILTER_MODE_LOWPASS);

		// adsr envelope (channel)
		if (this.holdSwitch == InfernoMain.SynthSwitch.On)
			adsr.setNoteHold(true);
		else
			adsr.setNoteHold(false);

		// attack, decay, sustain and release are not declared here and are inherited from
		// DspController.
		sample = adsr.run(sample, attack, decay, sustain, release);

		// delay time
		float modulatedDelayTime = lfoDelayTime.modulate(delayTime, Oscillator.WaveformType.Sine, freqLfoDelayTime,intensityLfoDelayTime);
		sample = delay.nextSample(sample, modulatedDelayTime, feedback);
		
		sample = distortion.nextSample(sample, distortionAmount);
		
		// 2nd filter ...
		sample = filterClassic2.lpFilter(sample, filterAfterFreqLow, filterAfterPeak, Filter.FilterMode.FILTER_MODE_LOWPASS);
		
		
		// finally ...
		sample = VCA.amplify(masterVolume, sample);
		
		
		return VCA.amplifyToMax(sample);
	}

	@Override
	public void applyHold(boolean holdModeActive) {
		adsr.setNoteHold(holdModeActive);
	}

	@Override
	public boolean trigger(int id, float freqOsc1, boolean noteOn) {

		if (noteOn) {
			this.id = id;
			this.freqOsc1 = freqOsc1;
			this.freqOsc2 = freqOsc1;
			// A new note while the envelope is already on only updates the stored id and
			// frequencies, without restarting the envelope. For example, pressing id 1 and then id
			// 2 makes id 2 the current note.
			if (!adsr.isNoteOn()) {
				adsr.trigger(true);
			}
			return true;
		} else {
			// Only the current note can release the envelope. After the example above, releasing
			// id 1 returns false and the sound continues.
			if (this.id == id) {
				if (adsr.isNoteOn()) {
					this.id = -1;
					adsr.trigger(false);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike trigger, this clears hold and sends note-off regardless of the stored id or whether
	 * the envelope is on.
	 */
	public void stopAdsr() {
		adsr.setNoteHold(false);
		this.id = -1;
		adsr.trigger(false);
	}

}
