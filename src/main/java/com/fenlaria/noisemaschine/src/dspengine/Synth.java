/*
 * A polyphonic synthesizer made of numberOfPolyphony DspController voices, which exist only after
 * init runs. Parameters are addressed by Param ordinal. setFloat writes the same value into every
 * voice, and getFloat reads it back from voice 0. processNextSample averages one sample from each
 * voice and also records it in a 500-sample ring for display. playNote passes each note event to
 * the first voice that accepts it.
 */
package com.fenlaria.noisemaschine.src.dspengine;

import com.fenlaria.noisemaschine.src.dspengine.modules.Notes;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;

public class Synth {
    /**
     * Null until init runs, so every method that touches the voices needs init first.
     */
    protected DspController[] dspController;
    private int sampleRateDsp;
    private int numberOfDspControllers;
    /**
     * Hold is stored only here and pushed to every voice's envelope at each playNote, so a change
     * takes effect at the next note event.
     */
    private SynthSwitch noteHoldSwitch = SynthSwitch.Off;
    /**
     * Next write position in samplesGraph; it wraps back to 0 after 499.
     */
    private int graphCnt = 0;
    private short[] samplesGraph = new short[500];

    /**
     * Only stores the settings; no voices exist until init is called.
     */
    public Synth(int sampleRate, int numberOfPolyphony) {
        sampleRateDsp = sampleRate;
        numberOfDspControllers = numberOfPolyphony;
    }

    /**
     * Calling this again replaces all voices, discarding playing notes and resetting every
     * parameter to the DspController defaults.
     */
    public void init() {
        dspController = new DspController[numberOfDspControllers];
        for (int iCounter = 0; iCounter < numberOfDspControllers; iCounter++) {
            dspController[iCounter] = new DspController(sampleRateDsp);
        }
    }

    /**
     * id is a Param ordinal, and enum settings come back as their ordinal cast to float. Example:
     * Param.attack has ordinal 22 and returns 0.2 until changed. Any id matching no Param returns
     * 0.
     */
    public float getFloat(int id) {
        // SynthSwitch.On has ordinal 0 and Off has ordinal 1, so the default Off hold setting
        // reads as 1.0.
        if (Param.noteHoldSwitch.ordinal() == id) return noteHoldSwitch.ordinal();
        if (Param.filterSwitch.ordinal() == id) return dspController[0].filterSwitch.ordinal();
        if (Param.osc1Type.ordinal() == id) return dspController[0].osc1Type.ordinal();
        if (Param.osc2Type.ordinal() == id) return dspController[0].osc2Type.ordinal();
        if (Param.lfo1Type.ordinal() == id) return dspController[0].lfo1Type.ordinal();
        if (Param.lfo2Type.ordinal() == id) return dspController[0].lfo2Type.ordinal();
        if (Param.lfo3Type.ordinal() == id) return dspController[0].lfo3Type.ordinal();
        if (Param.ampOsc1.ordinal() == id) return dspController[0].ampOsc1;
        if (Param.ampFinal.ordinal() == id) return dspController[0].ampFinal;
        if (Param.ampOsc2.ordinal() == id) return dspController[0].ampOsc2;
        if (Param.filter1Bandwith.ordinal() == id) return dspController[0].filter1Bandwith;
        if (Param.filter1CutoffFreq.ordinal() == id) return dspController[0].filter1CutoffFreq;
        if (Param.freqLfo1.ordinal() == id) return dspController[0].freqLfo1;
        if (Param.freqLfo2.ordinal() == id) return dspController[0].freqLfo2;
        if (Param.freqLfo3.ordinal() == id) return dspController[0].freqLfo3;
        if (Param.freqOsc1.ordinal() == id) return dspController[0].freqOsc1;
        if (Param.freqOsc2.ordinal() == id) return dspController[0].freqOsc2;
        if (Param.detuneFreqOsc1.ordinal() == id) return dspController[0].detuneFreqOsc1;
        if (Param.detuneFreqOsc2.ordinal() == id) return dspController[0].detuneFreqOsc2;
        if (Param.intensityLfo1.ordinal() == id) return dspController[0].intensityLfo1;
        if (Param.intensityLfo2.ordinal() == id) return dspController[0].intensityLfo2;
        if (Param.intensityLfo3.ordinal() == id) return dspController[0].intensityLfo3;
        if (Param.overdrive.ordinal() == id) return dspController[0].overdrive;
        if (Param.attack.ordinal() == id) return dspController[0].attack;
        if (Param.decay.ordinal() == id) return dspController[0].decay;
        if (Param.sustain.ordinal() == id) return dspController[0].sustain;
        if (Param.release.ordinal() == id) return dspController[0].release;
        if (Param.delayTime.ordinal() == id) return dspController[0].delayTime;
        if (Param.delayFeedback.ordinal() == id) return dspController[0].delayFeedback;
        if (Param.reverbDryWetAmount.ordinal() == id) return dspController[0].reverbDryWetAmount;
        if (Param.reverbFeedbackAmount.ordinal() == id)
            return dspController[0].reverbFeedbackAmount;
        if (Param.filterClassicCutoffFreq.ordinal() == id)
            return dspController[0].filterClassicCutoffFreq;
        if (Param.filterClassicResonance.ordinal() == id)
            return dspController[0].filterClassicResonance;
        return 0;
    }

    /**
     * The value comes first and the id second, the reverse of getFloat. For enum settings the
     * value is truncated to int and used as an index into values(), so 0.9 selects SynthSwitch.On
     * and 1.0 selects Off. An index outside values() throws ArrayIndexOutOfBoundsException.
     * Numeric settings are copied into every voice so all voices sound alike, and an unknown id
     * changes nothing.
     */
    public void setFloat(float value, int id) {
        // Hold is only stored here; the voices receive it at the next playNote.
        if (Param.noteHoldSwitch.ordinal() == id) noteHoldSwitch = SynthSwitch.values()[(int) value];
        if (Param.filterSwitch.ordinal() == id) for (DspController dsp : dspController)
            dsp.filterSwitch = SynthSwitch.values()[(int) value];
        if (Param.osc1Type.ordinal() == id) for (DspController dsp : dspController)
            dsp.osc1Type = Oscillator.WaveformType.values()[(int) value];
        if (Param.osc2Type.ordinal() == id) for (DspController dsp : dspController)
            dsp.osc2Type = Oscillator.WaveformType.values()[(int) value];
        if (Param.lfo1Type.ordinal() == id) for (DspController dsp : dspController)
            dsp.lfo1Type = Oscillator.WaveformType.values()[(int) value];
        if (Param.lfo2Type.ordinal() == id) for (DspController dsp : dspController)
            dsp.lfo2Type = Oscillator.WaveformType.values()[(int) value];
        if (Param.lfo3Type.ordinal() == id) for (DspController dsp : dspController)
            dsp.lfo3Type = Oscillator.WaveformType.values()[(int) value];
        if (Param.ampOsc1.ordinal() == id) for (DspController dsp : dspController)
            dsp.ampOsc1 = value;
        if (Param.ampFinal.ordinal() == id) for (DspController dsp : dspController)
            dsp.ampFinal = value;
        if (Param.ampOsc2.ordinal() == id) for (DspController dsp : dspController)
            dsp.ampOsc2 = value;
        if (Param.filter1Bandwith.ordinal() == id) for (DspController dsp : dspController)
            dsp.filter1Bandwith = value;
        if (Param.filter1CutoffFreq.ordinal() == id) for (DspController dsp : dspController)
            dsp.filter1CutoffFreq = value;
        if (Param.freqLfo1.ordinal() == id) for (DspController dsp : dspController)
            dsp.freqLfo1 = value;
        if (Param.freqLfo2.ordinal() == id) for (DspController dsp : dspController)
            dsp.freqLfo2 = value;
        if (Param.freqLfo3.ordinal() == id) for (DspController dsp : dspController)
            dsp.freqLfo3 = value;
        // These frequencies last only until the next note-on for a voice, because trigger
        // overwrites freqOsc1 and freqOsc2 with the note frequency.
        if (Param.freqOsc1.ordinal() == id) for (DspController dsp : dspController)
            dsp.freqOsc1 = value;
        if (Param.freqOsc2.ordinal() == id) for (DspController dsp : dspController)
            dsp.freqOsc2 = value;
        if (Param.detuneFreqOsc1.ordinal() == id) for (DspController dsp : dspController)
            dsp.detuneFreqOsc1 = value;
        if (Param.detuneFreqOsc2.ordinal() == id) for (DspController dsp : dspController)
            dsp.detuneFreqOsc2 = value;
        if (Param.intensityLfo1.ordinal() == id) for (DspController dsp : dspController)
            dsp.intensityLfo1 = value;
        if (Param.intensityLfo2.ordinal() == id) for (DspController dsp : dspController)
            dsp.intensityLfo2 = value;
        if (Param.intensityLfo3.ordinal() == id) for (DspController dsp : dspController)
            dsp.intensityLfo3 = value;
        if (Param.overdrive.ordinal() == id) for (DspController dsp : dspController)
            dsp.overdrive = value;
        if (Param.attack.ordinal() == id) for (DspController dsp : dspController)
            dsp.attack = value;
        if (Param.decay.ordinal() == id) for (DspController dsp : dspController)
            dsp.decay = value;
        if (Param.sustain.ordinal() == id) for (DspController dsp : dspController)
            dsp.sustain = value;
        if (Param.release.ordinal() == id) for (DspController dsp : dspController)
            dsp.release = value;
        if (Param.delayTime.ordinal() == id) for (DspController dsp : dspController)
            dsp.delayTime = value;
        if (Param.delayFeedback.ordinal() == id) for (DspController dsp : dspController)
            dsp.delayFeedback = value;
        if (Param.reverbDryWetAmount.ordinal() == id) for (DspController dsp : dspController)
            dsp.reverbDryWetAmount = value;
        if (Param.reverbFeedbackAmount.ordinal() == id) for (DspController dsp : dspController)
            dsp.reverbFeedbackAmount = value;
        if (Param.filterClassicCutoffFreq.ordinal() == id) for (DspController dsp : dspController)
            dsp.filterClassicCutoffFreq = value;
        if (Param.filterClassicResonance.ordinal() == id) for (DspController dsp : dspController)
            dsp.filterClassicResonance = value;

    }

    /**
     * Voices are summed in an int so the total cannot overflow a short before the division.
     * Example: four voices at 20000 sum to 80000 and come out at 20000. Integer division truncates
     * toward zero, so -7 / 2 gives -3. A polyphony of 0 makes the division throw
     * ArithmeticException.
     */
    public short processNextSample() {
        int outputSampleCurrent = 0;
        for (int iCounter = 0; iCounter < numberOfDspControllers; iCounter++) {
            outputSampleCurrent += dspController[iCounter].getNextSample();
        }
        //dividing sample value by polyphony to keep it in the short range
        short outputSampleFinal = (short) (outputSampleCurrent / numberOfDspControllers);
        addCurrentSampleToGraphArray(outputSampleFinal);
        return outputSampleFinal;
    }

    /**
     * The index is wrapped before the write, so it stays within 0 to 499 and the oldest sample is
     * overwritten. The oldest sample sits at graphCnt, not at index 0.
     */
    private void addCurrentSampleToGraphArray(short outputSampleCurrent) {
        if (graphCnt >= samplesGraph.length) graphCnt = 0;
        samplesGraph[graphCnt] = outputSampleCurrent;
        graphCnt++;
    }

    /**
     * Returns the ring array field itself, so its contents keep changing as processNextSample
     * writes into it.
     */
    public short[] getSamplesFromBufferForGraph() {
        return samplesGraph;
    }

    public int getSampleRate() {
        return sampleRateDsp;
    }

    /**
     * The key number is turned into a frequency by Notes.getKeyFreq before the shared path runs.
     */
    public void playNote(int touchPointerID, int keyNumber, boolean triggerState) {
        float currentFreq = Notes.getKeyFreq(keyNumber);
        playNote(touchPointerID, currentFreq, triggerState);
    }

    /**
     * Hold is applied to every voice before any trigger. The second loop stops at the first voice
     * that accepts the event. A note-on therefore lands on the lowest-index free voice, and a
     * note-off reaches the voice whose id matches touchPointerID. Example: with polyphony 2 and
     * both voices busy, a third note-on is refused by both and no sound results.
     */
    public void playNote(int touchPointerID, float frequency, boolean triggerState) {
        for (int iCounter = 0; iCounter < numberOfDspControllers; iCounter++) {
            dspController[iCounter].applyHold(noteHoldSwitch == SynthSwitch.On);
        }

        for (int iCounter = 0; iCounter < numberOfDspControllers; iCounter++) {
            boolean triggered = dspController[iCounter].trigger(touchPointerID, frequency, triggerState);
            if (triggered) {
                break;
            }
        }
    }

    /**
     * The constant ordinals are the ids used by getFloat and setFloat, so reordering or inserting
     * constants changes the id of every later parameter.
     */
    public enum Param {
        filterSwitch, osc1Type, osc2Type, lfo1Type, lfo2Type, lfo3Type, ampFinal, freqOsc1, freqOsc2, detuneFreqOsc1, detuneFreqOsc2, freqLfo1, freqLfo2, freqLfo3, intensityLfo1, intensityLfo2, intensityLfo3, filter1CutoffFreq, filter1Bandwith, ampOsc1, ampOsc2, overdrive, attack, decay, sustain, release, noteHoldSwitch, delayTime, delayFeedback, reverbDryWetAmount, reverbFeedbackAmount, filterClassicCutoffFreq, filterClassicResonance
    }

    /**
     * The ordinals (On = 0, Off = 1) are the float encoding that getFloat returns and setFloat
     * expects.
     */
    public enum SynthSwitch {
        On, Off
    }
}
