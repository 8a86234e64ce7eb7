/*
 * Runs one SynthInferno inside a SynthManager and keeps its parameter set in GdxWrapper's float
 * storage between runs. The constructor first fills the synth's parameters, from stored values
 * when a marker float matches and from built-in defaults otherwise. Only then does it register the
 * synth with a new manager and start it. saveCurrentInfernoValues writes the marker and then one
 * float per parameter, keyed by the Param's string form; loadValues reads the same keys back into
 * the same ordinals. The remaining public methods pass recording, sample, buffer-size and shutdown
 * requests straight to the manager.
 */
package com.fenlaria.noisemaschine.src.inferno;

import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.src.dspengine.Synth;
import com.fenlaria.noisemaschine.src.dspengine.SynthManager;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import com.fenlaria.noisemaschine.src.inferno.SynthInferno.Param;

/**
 * Audio engine of INFERNO: runs the synthInferno through a SynthManager and
 * loads and saves its parameter values.
 */
public class InfernoEngine {
	/**
	 * Field initializers run in textual order, so this must stay above the synthInferno field,
	 * whose initializer reads it; placed after it, the synth would be built while sampleRate is
	 * still 0.
	 */
	int sampleRate = 44100;
	/**
	 * Passed to the SynthManager constructor together with currentBufferSize and sampleRate; the
	 * engine does not read it anywhere else.
	 */
	int maxBufferSize = 2000;
	/**
	 * Only the starting size handed to the manager; getCurrentBufferSize asks the manager rather
	 * than this field, and setCurrentBufferSize does not update it.
	 */
	int currentBufferSize = 1000;

	// these 2 values define if values had been initialized
	private String dbName = "elcobitnm";
	/**
	 * The marker is compared with != against the loaded float, so only this exact value counts as
	 * "saved before"; any other stored value, however close, sends startup to the defaults.
	 */
	private float dbExists = 2324121f;

	// this is the Synth that is always running
	public SynthInferno synthInferno = new SynthInferno(sampleRate, 1);

	/**
	 * Assigned only in the constructor, after the parameters are filled, so every other method
	 * relies on construction having finished.
	 */
	private SynthManager synthManager;

	/**
	 * Parameters are loaded before the manager exists, so the synth already holds either defaults
	 * or restored values when start() is called.
	 */
	public InfernoEngine() {
		loadSavedInfernoValues();
		synthManager = new SynthManager(sampleRate, maxBufferSize,
				currentBufferSize);
		synthManager.setSynths(new Synth[] { synthInferno });
		synthManager.start();
	}

	/**
	 * Starts recording to hard disc.
	 * 
	 * @return true if recording could be started, false if not
	 */
	public boolean startHarddiscRecording() {
		// Passes through the manager's own success flag without adding any checks of its own.
		return synthManager.startHarddiscRecording();
	}

	/**
	 * Stops recording to hard disc.
	 */
	public void stopHarddiscRecording() {
		synthManager.stopHarddiscRecording();
	}

	/**
	 * Returns the samples of the synth manager.
	 */
	public short[] getSamples() {
		return this.synthManager.getSamples();
	}

	public SynthInferno getSynthInferno() {
		return synthInferno;
	}

	/**
	 * Returns the controller object held by the running synth, so changes made through it act on
	 * the live synth.
	 */
	public DspControllerInferno getDspController() {
		return synthInferno.dspController;
	}

	/**
	 * Ends the DSP thread, which stops the audio engine and disposes its device.
	 */
	public void dispose() {
		// Clearing the manager is the engine's only teardown step; after it, no other method here
		// does anything to restart the manager.
		synthManager.clear();
	}

	public int getCurrentBufferSize() {
		return this.synthManager.getCurrentBufferSize();
	}

	/**
	 * The change goes only to the manager; the currentBufferSize field above keeps its constructor
	 * value.
	 */
	public void setCurrentBufferSize(int newSize) {
		this.synthManager.setCurrentBufferSize(newSize);
	}

	/**
	 * Writes the default for each parameter by its Param ordinal, used as an index into the
	 * synth's float parameters. Waveform choices are stored as the float form of an
	 * Oscillator.WaveformType ordinal, so reordering that enum changes which waveform both these
	 * defaults and any saved values select. Values saved later come from whatever the synth holds
	 * at save time, not from this table.
	 */
	private void initInfernoValues() {
		// set default values
		synthInferno.setFloat(0.54f, Param.volOsc1.ordinal());
		synthInferno.setFloat(0.85f, Param.volOsc2.ordinal());
		synthInferno.setFloat(0.62f, Param.volOsc3.ordinal());
		synthInferno.setFloat(0.46f, Param.volOsc4.ordinal());

		synthInferno.setFloat(10.22f, Param.freqOsc1.ordinal());
		synthInferno.setFloat(154.33f, Param.freqOsc2.ordinal());
		synthInferno.setFloat(117.14f, Param.freqOsc3.ordinal());
		synthInferno.setFloat(190.2f, Param.freqOsc4.ordinal());

		// For example, osc1Type receives NoiseTone's ordinal converted to float; loadValues and
		// saveCurrentInfernoValues move it around as a plain float like any other parameter.
		synthInferno.setFloat(Oscillator.WaveformType.NoiseTone.ordinal(),
				Param.osc1Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.WhiteNoise.ordinal(),
				Param.osc2Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.Noise.ordinal(),
				Param.osc3Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.Noise.ordinal(),
				Param.osc4Type.ordinal());

		synthInferno.setFloat(0.71f, Param.freqLfo1.ordinal());
		synthInferno.setFloat(0.74f, Param.freqLfo2.ordinal());
		synthInferno.setFloat(1.07f, Param.freqLfo3.ordinal());
		synthInferno.setFloat(1.21f, Param.freqLfo4.ordinal());

		synthInferno.setFloat(3.86f, Param.intensityLfo1.ordinal());
		synthInferno.setFloat(2.64f, Param.intensityLfo2.ordinal());
		synthInferno.setFloat(1.71f, Param.intensityLfo3.ordinal());
		synthInferno.setFloat(7.71f, Param.intensityLfo4.ordinal());

		// LFO shapes use the same WaveformType enum as the oscillators, stored as ordinals in the
		// same way.
		synthInferno.setFloat(Oscillator.WaveformType.Pulse.ordinal(),
				Param.lfo1Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.Triangle.ordinal(),
				Param.lfo2Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.Sine.ordinal(),
				Param.lfo3Type.ordinal());
		synthInferno.setFloat(Oscillator.WaveformType.Sine.ordinal(),
				Param.lfo4Type.ordinal());

		synthInferno.setFloat(0.13f, Param.filterFreqLow.ordinal());
		synthInferno.setFloat(0.53f, Param.filterPeak.ordinal());
		synthInferno.setFloat(0.30f, Param.filterFreqHigh.ordinal());

		synthInferno.setFloat(0.94f, Param.masterVolume.ordinal());
		synthInferno.setFloat(0.2f, Param.distortion.ordinal());

		// Passed as the float 8000f like every other value; this method does no range checks.
		synthInferno.setFloat(8000, Param.delayTime.ordinal());
		synthInferno.setFloat(0.8f, Param.feedback.ordinal());

		synthInferno.setFloat(0f, Param.freqLfoDelayTime.ordinal());
		synthInferno.setFloat(0f, Param.intensityLfoDelayTime.ordinal());

		synthInferno.setFloat(0.9f, Param.filterAfterFreqLow.ordinal());
		synthInferno.setFloat(0.1f, Param.filterAfterPeak.ordinal());
	}

	/**
	 * Chooses between the two ways of filling parameters; exactly one of initInfernoValues or
	 * loadValues runs.
	 */
	private void loadSavedInfernoValues() {
		// dbName is used as the key and as the storage name, matching how saveCurrentInfernoValues
		// writes the marker.
		float savedMarker = GdxWrapper.getInstance().loadFloat(dbName, dbName);
		// On first run the marker has never been written, so the loaded value differs from
		// dbExists and the defaults are applied instead of reading per-parameter keys.
		if (savedMarker != dbExists) {
			initInfernoValues();
		} else {
			loadValues();
		}
	}

	/**
	 * Saves the synth's current values rather than the defaults. Each key is Param.toString()
	 * stored under dbName, and loadValues reads exactly these keys, so adding, renaming or
	 * removing a parameter needs matching edits in both methods; a key written here but never
	 * loaded is simply ignored at startup.
	 */
	public void saveCurrentInfernoValues() {
		// write previously existed key to prevent values from initialisation
		GdxWrapper.getInstance().saveFloat(dbName, dbExists, dbName);

		// Each value is read from the synth at save time, so this captures whatever the controller
		// has set since startup.
		GdxWrapper.getInstance().saveFloat(
				Param.volOsc1.toString(),
				synthInferno.getFloat(Param.volOsc1.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.volOsc2.toString(),
				synthInferno.getFloat(Param.volOsc2.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.volOsc3.toString(),
				synthInferno.getFloat(Param.volOsc3.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.volOsc4.toString(),
				synthInferno.getFloat(Param.volOsc4.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.freqOsc1.toString(),
				synthInferno.getFloat(Param.freqOsc1.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqOsc2.toString(),
				synthInferno.getFloat(Param.freqOsc2.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqOsc3.toString(),
				synthInferno.getFloat(Param.freqOsc3.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqOsc4.toString(),
				synthInferno.getFloat(Param.freqOsc4.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.freqLfo1.toString(),
				synthInferno.getFloat(Param.freqLfo1.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqLfo2.toString(),
				synthInferno.getFloat(Param.freqLfo2.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqLfo3.toString(),
				synthInferno.getFloat(Param.freqLfo3.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.freqLfo4.toString(),
				synthInferno.getFloat(Param.freqLfo4.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.intensityLfo1.toString(),
				synthInferno.getFloat(Param.intensityLfo1.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.intensityLfo2.toString(),
				synthInferno.getFloat(Param.intensityLfo2.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.intensityLfo3.toString(),
				synthInferno.getFloat(Param.intensityLfo3.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.intensityLfo4.toString(),
				synthInferno.getFloat(Param.intensityLfo4.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.filterFreqLow.toString(),
				synthInferno.getFloat(Param.filterFreqLow.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.filterPeak.toString(),
				synthInferno.getFloat(Param.filterPeak.ordinal()), dbName);
		GdxWrapper.getInstance().saveFloat(
				Param.filterFreqHigh.toString(),
				synthInferno.getFloat(Param.filterFreqHigh.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.masterVolume.toString(),
				synthInferno.getFloat(Param.masterVolume.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.distortion.toString(),
				synthInferno.getFloat(Param.distortion.ordinal()), dbName);

		// Stored as a float even though the default above is written as an integer literal; the
		// int 8000 is widened to float on the way in.
		GdxWrapper.getInstance().saveFloat(
				Param.delayTime.toString(),
				synthInferno.getFloat(Param.delayTime.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.feedback.toString(),
				synthInferno.getFloat(Param.feedback.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.freqLfoDelayTime.toString(),
				synthInferno.getFloat(Param.freqLfoDelayTime.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.intensityLfoDelayTime.toString(),
				synthInferno.getFloat(Param.intensityLfoDelayTime.ordinal()),
				dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.filterAfterFreqLow.toString(),
				synthInferno.getFloat(Param.filterAfterFreqLow.ordinal()),
				dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.filterAfterPeak.toString(),
				synthInferno.getFloat(Param.filterAfterPeak.ordinal()), dbName);

		// store the oscillator types
		GdxWrapper.getInstance().saveFloat(
				Param.osc1Type.toString(),
				synthInferno.getFloat(Param.osc1Type.ordinal()), dbName);

		// Type parameters are saved like the numeric ones, as the float form of a WaveformType
		// ordinal.
		GdxWrapper.getInstance().saveFloat(
				Param.osc2Type.toString(),
				synthInferno.getFloat(Param.osc2Type.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.osc3Type.toString(),
				synthInferno.getFloat(Param.osc3Type.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.osc4Type.toString(),
				synthInferno.getFloat(Param.osc4Type.ordinal()), dbName);

		// store lfo types
		GdxWrapper.getInstance().saveFloat(
				Param.lfo1Type.toString(),
				synthInferno.getFloat(Param.lfo1Type.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.lfo2Type.toString(),
				synthInferno.getFloat(Param.lfo2Type.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.lfo3Type.toString(),
				synthInferno.getFloat(Param.lfo3Type.ordinal()), dbName);

		GdxWrapper.getInstance().saveFloat(
				Param.lfo4Type.toString(),
				synthInferno.getFloat(Param.lfo4Type.ordinal()), dbName);

		// holdSwitch is saved and loaded, but initInfernoValues gives it no default, so on a first
		// run it keeps whatever the synth already holds.
		GdxWrapper.getInstance().saveFloat(
				Param.holdSwitch.toString(),
				synthInferno.getFloat(Param.holdSwitch.ordinal()), dbName);
	}

	/**
	 * Runs only when the marker matched, and trusts every key to be present; each loaded float is
	 * written to the synth at the Param's ordinal with no clamping or validation.
	 */
	private void loadValues() {
		// load values
		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.volOsc1.toString(), dbName),
						Param.volOsc1.ordinal());

		// Every block repeats one pattern: load the float keyed by the Param's string under
		// dbName, then write it to the same Param's ordinal.
		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.volOsc2.toString(), dbName),
						Param.volOsc2.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.volOsc3.toString(), dbName),
						Param.volOsc3.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.volOsc4.toString(), dbName),
						Param.volOsc4.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqOsc1.toString(), dbName),
						Param.freqOsc1.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqOsc2.toString(), dbName),
						Param.freqOsc2.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqOsc3.toString(), dbName),
						Param.freqOsc3.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqOsc4.toString(), dbName),
						Param.freqOsc4.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqLfo1.toString(), dbName),
						Param.freqLfo1.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqLfo2.toString(), dbName),
						Param.freqLfo2.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqLfo3.toString(), dbName),
						Param.freqLfo3.ordinal());

		synthInferno
				.setFloat(
						GdxWrapper.getInstance().loadFloat(
								Param.freqLfo4.toString(), dbName),
						Param.freqLfo4.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.intensityLfo1.toString(), dbName),
				Param.intensityLfo1.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.intensityLfo2.toString(), dbName),
				Param.intensityLfo2.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.intensityLfo3.toString(), dbName),
				Param.intensityLfo3.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.intensityLfo4.toString(), dbName),
				Param.intensityLfo4.ordinal());

		// Filter settings are restored in the same order they were saved, although nothing here
		// depends on that order.
		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.filterFreqLow.toString(), dbName),
				Param.filterFreqLow.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.filterPeak.toString(), dbName), Param.filterPeak.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.filterFreqHigh.toString(), dbName),
				Param.filterFreqHigh.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.masterVolume.toString(), dbName),
				Param.masterVolume.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.distortion.toString(), dbName),
				Param.distortion.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.delayTime.toString(), dbName), Param.delayTime.ordinal());

		synthInferno.setFloat(GdxWrapper.getInstance().loadFloat(
				Param.feedback.toString(), dbName), Param.feedback.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.freqLfoDelayTime.toString(), dbName),
				Param.freqLfoDelayTime.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.intensityLfoDelayTime.toString(), dbName),
				Param.intensityLfoDelayTime.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.filterAfterFreqLow.toString(), dbName),
				Param.filterAfterFreqLow.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(
						Param.filterAfterPeak.toString(), dbName),
				Param.filterAfterPeak.ordinal());

		// Restores the waveform index as a float; the synth is expected to turn it back into a
		// WaveformType, so a value outside the enum's ordinal range would come straight from
		// storage unchanged.
		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.osc1Type.toString(),
						dbName), Param.osc1Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.osc2Type.toString(),
						dbName), Param.osc2Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.osc3Type.toString(),
						dbName), Param.osc3Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.osc4Type.toString(),
						dbName), Param.osc4Type.ordinal());

		// LFO type keys are read back the same way as the oscillator types, using the Param names
		// written by saveCurrentInfernoValues.
		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.lfo1Type.toString(),
						dbName), Param.lfo1Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.lfo2Type.toString(),
						dbName), Param.lfo2Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.lfo3Type.toString(),
						dbName), Param.lfo3Type.ordinal());

		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.lfo4Type.toString(),
						dbName), Param.lfo4Type.ordinal());

		// The last key read; any new Param that should persist needs a load block here and a save
		// block in saveCurrentInfernoValues.
		synthInferno.setFloat(
				GdxWrapper.getInstance().loadFloat(Param.holdSwitch.toString(),
						dbName), Param.holdSwitch.ordinal());
	}
}
