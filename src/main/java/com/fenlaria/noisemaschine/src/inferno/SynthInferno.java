/*
 * Exposes the Inferno synth's settings as numbered float parameters and produces its audio by
 * delegating to a DspControllerInferno built from the sample rate. The Param enum fixes the
 * numbering: getFloat and setFloat compare an id against each constant's ordinal and read or write
 * the matching controller field, turning enum-typed fields into and out of their ordinals.
 * InfernoMain binds its buttons to these ids, so the enum and both methods must stay in step.
 */
package com.fenlaria.noisemaschine.src.inferno;

import com.fenlaria.noisemaschine.src.dspengine.Synth;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;

public class SynthInferno extends Synth {

    /**
     * Holds every parameter value; getFloat and setFloat read and write its fields directly, and
     * processNextSample pulls audio from it.
     */
    protected DspControllerInferno dspController;
    /**
     * Used only to construct the controller.
     */
    private int sr;

    /**
     * The polyphony count goes only to the Synth superclass; the controller is built from the
     * sample rate alone.
     */
    public SynthInferno(int sampleRate, int numberOfPolyphony) {
        super(sampleRate, numberOfPolyphony);
        this.sr = sampleRate;
        this.dspController = new DspControllerInferno(sr);
    }

    /**
     * Each output sample is the controller's next sample; nothing is added or mixed here.
     */
    @Override
    public short processNextSample() {
        return dspController.getNextSample();
    }


    /**
     * Ordinals are the parameter ids, 36 in all: volOsc1 is 0, osc1Type 8, masterVolume 27,
     * holdSwitch 31 and filterAfterPeak 35. Inserting or reordering a constant shifts every later
     * id, so getFloat, setFloat and every button binding in InfernoMain move with it.
     */
    public enum Param {
        volOsc1, freqOsc1, volOsc2, freqOsc2, volOsc3, freqOsc3, volOsc4,
        freqOsc4, osc1Type, osc2Type, osc3Type, osc4Type,
        freqLfo1, freqLfo2, freqLfo3, freqLfo4, lfo1Type, lfo2Type, lfo3Type, lfo4Type,
        intensityLfo1, intensityLfo2, intensityLfo3, intensityLfo4,
        filterFreqLow, filterPeak, filterFreqHigh, masterVolume, distortion, delayTime, feedback,
        holdSwitch, freqLfoDelayTime, intensityLfoDelayTime, filterAfterFreqLow, filterAfterPeak
    }


    public DspControllerInferno getDspController() {
        return dspController;
    }


    @Override
    public float getFloat(int id) {
        // The chain tests ids in order and returns the first match; an id below 0 or above 35
        // falls through to 0. Enum fields are returned as ordinals widened to float, so if
        // osc1Type holds the WaveformType at index 2, getFloat(8) returns 2.0.
        return Param.volOsc1.ordinal() == id ? dspController.volOsc1 : Param.volOsc2.ordinal() == id ? dspController.volOsc2 :
                Param.volOsc3.ordinal() == id ? dspController.volOsc3 : Param.volOsc4.ordinal() == id ? dspController.volOsc4 :
                        Param.freqOsc1.ordinal() == id ? dspController.freqOsc1 : Param.freqOsc2.ordinal() == id ? dspController.freqOsc2 :
                                Param.freqOsc3.ordinal() == id ? dspController.freqOsc3 : Param.freqOsc4.ordinal() == id ? dspController.freqOsc4 :
                                        Param.osc1Type.ordinal() == id ? dspController.osc1Type.ordinal() : Param.osc2Type.ordinal() == id ? dspController.osc2Type.ordinal() :
                                                Param.osc3Type.ordinal() == id ? dspController.osc3Type.ordinal() : Param.osc4Type.ordinal() == id ? dspController.osc4Type.ordinal() :
                                                        Param.freqLfo1.ordinal() == id ? dspController.freqLfo1 : Param.freqLfo2.ordinal() == id ? dspController.freqLfo2 :
                                                                Param.freqLfo3.ordinal() == id ? dspController.freqLfo3 : Param.freqLfo4.ordinal() == id ? dspController.freqLfo4 : Param.intensityLfo1.ordinal() == id ? dspController.intensityLfo1 :
                                                                        Param.intensityLfo2.ordinal() == id ? dspController.intensityLfo2 : Param.intensityLfo3.ordinal() == id ? dspController.intensityLfo3 :
                                                                                Param.intensityLfo4.ordinal() == id ? dspController.intensityLfo4 :
                                                                                        Param.lfo1Type.ordinal() == id ? dspController.lfo1Type.ordinal() : Param.lfo2Type.ordinal() == id ? dspController.lfo2Type.ordinal() :
                                                                                                Param.lfo3Type.ordinal() == id ? dspController.lfo3Type.ordinal() : Param.lfo4Type.ordinal() == id ? dspController.lfo4Type.ordinal() :
                                                                                                        Param.filterFreqLow.ordinal() == id ? dspController.filterFreqLow :
                                                                                                                Param.filterPeak.ordinal() == id ? dspController.filterPeak :
                                                                                                                        Param.filterFreqHigh.ordinal() == id ? dspController.filterFreqHigh :
                                                                                                                                Param.masterVolume.ordinal() == id ? dspController.masterVolume :
                                                                                                                                        Param.distortion.ordinal() == id ? dspController.distortionAmount :
                                                                                                                                                Param.delayTime.ordinal() == id ? dspController.delayTime :
                                                                                                                                                        Param.feedback.ordinal() == id ? dspController.feedback :
                                                                                                                                                                Param.holdSwitch.ordinal() == id ? dspController.holdSwitch.ordinal() :
                                                                                                                                                                        Param.freqLfoDelayTime.ordinal() == id ? dspController.freqLfoDelayTime :
                                                                                                                                                                                Param.intensityLfoDelayTime.ordinal() == id ? dspController.intensityLfoDelayTime :
                                                                                                                                                                                        Param.filterAfterFreqLow.ordinal() == id ? dspController.filterAfterFreqLow :
                                                                                                                                                                                                Param.filterAfterPeak.ordinal() == id ? dspController.filterAfterPeak :
                                                                                                                                                                                                        0.f;
    }

    @Override
    public void setFloat(float param, int id) {
        // Each test is independent, so only the field whose ordinal equals id is written; an
        // unknown id changes nothing.
        if (Param.volOsc1.ordinal() == id) dspController.volOsc1 = param;
        if (Param.volOsc2.ordinal() == id) dspController.volOsc2 = param;
        if (Param.volOsc3.ordinal() == id) dspController.volOsc3 = param;
        if (Param.volOsc4.ordinal() == id) dspController.volOsc4 = param;
        if (Param.freqOsc1.ordinal() == id) dspController.freqOsc1 = param;
        if (Param.freqOsc2.ordinal() == id) dspController.freqOsc2 = param;
        if (Param.freqOsc3.ordinal() == id) dspController.freqOsc3 = param;
        if (Param.freqOsc4.ordinal() == id) dspController.freqOsc4 = param;
        // Enum parameters truncate the float and index values(): setFloat(1.9f, 8) selects the
        // WaveformType at index 1, while a truncated value below 0 or past the last constant
        // throws ArrayIndexOutOfBoundsException.
        if (Param.osc1Type.ordinal() == id)
            dspController.osc1Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.osc2Type.ordinal() == id)
            dspController.osc2Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.osc3Type.ordinal() == id)
            dspController.osc3Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.osc4Type.ordinal() == id)
            dspController.osc4Type = Oscillator.WaveformType.values()[(int) param];
        // LFO rates and intensities are stored as given; no range check happens here, so limits
        // come only from callers such as the button min and max in InfernoMain.
        if (Param.freqLfo1.ordinal() == id) dspController.freqLfo1 = param;
        if (Param.freqLfo2.ordinal() == id) dspController.freqLfo2 = param;
        if (Param.freqLfo3.ordinal() == id) dspController.freqLfo3 = param;
        if (Param.freqLfo4.ordinal() == id) dspController.freqLfo4 = param;
        if (Param.intensityLfo1.ordinal() == id) dspController.intensityLfo1 = param;
        if (Param.intensityLfo2.ordinal() == id) dspController.intensityLfo2 = param;
        if (Param.intensityLfo3.ordinal() == id) dspController.intensityLfo3 = param;
        if (Param.intensityLfo4.ordinal() == id) dspController.intensityLfo4 = param;
        // LFO waveforms use the same truncate-and-index mapping as the oscillator types.
        if (Param.lfo1Type.ordinal() == id)
            dspController.lfo1Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.lfo2Type.ordinal() == id)
            dspController.lfo2Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.lfo3Type.ordinal() == id)
            dspController.lfo3Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.lfo4Type.ordinal() == id)
            dspController.lfo4Type = Oscillator.WaveformType.values()[(int) param];
        if (Param.filterFreqLow.ordinal() == id) dspController.filterFreqLow = param;
        if (Param.filterPeak.ordinal() == id) dspController.filterPeak = param;
        if (Param.filterFreqHigh.ordinal() == id) dspController.filterFreqHigh = param;
        if (Param.masterVolume.ordinal() == id) dspController.masterVolume = param;
        // The distortion id writes distortionAmount, the same field getFloat reads for it, so a
        // set value reads back unchanged.
        if (Param.distortion.ordinal() == id) dspController.distortionAmount = param;
        if (Param.delayTime.ordinal() == id) dspController.delayTime = param;
        // InfernoMain's delayFeedback button is bound to this feedback id.
        if (Param.feedback.ordinal() == id) dspController.feedback = param;
        // Hold uses SynthSwitch ordinals: 1.0 gives Off, which gameLoop then handles as a hold
        // change, and getFloat(31) returns 1.0.
        if (Param.holdSwitch.ordinal() == id)
            dspController.holdSwitch = InfernoMain.SynthSwitch.values()[(int) (param)];
        // The LFO delay-time values and the after-filter values are plain floats, stored as given.
        if (Param.freqLfoDelayTime.ordinal() == id) dspController.freqLfoDelayTime = param;
        if (Param.intensityLfoDelayTime.ordinal() == id) dspController.intensityLfoDelayTime = param;
        if (Param.filterAfterFreqLow.ordinal() == id) dspController.filterAfterFreqLow = param;
        if (Param.filterAfterPeak.ordinal() == id) dspController.filterAfterPeak = param;
    }

}
