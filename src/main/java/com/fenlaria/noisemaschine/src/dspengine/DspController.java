/*
 * One synthesizer voice: public parameter fields set from outside feed a private chain of modules
 * that getNextSample runs once per call to produce one 16-bit sample. The chain is two detuned,
 * LFO-modulated oscillators, a mixer, an optional bandwidth filter, an ADSR envelope, delay,
 * reverb, a low-pass filter, overdrive and an LFO-modulated output level. The voice is claimed and
 * released only through trigger. trigger records which caller holds it and gates the envelope, and
 * applyHold sets the envelope's hold flag beforehand.
 */
package com.fenlaria.noisemaschine.src.dspengine;

import com.fenlaria.noisemaschine.src.dspengine.modules.ADSR;
import com.fenlaria.noisemaschine.src.dspengine.modules.Filter;
import com.fenlaria.noisemaschine.src.dspengine.modules.LFO;
import com.fenlaria.noisemaschine.src.dspengine.modules.Mixer;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import com.fenlaria.noisemaschine.src.dspengine.modules.VCA;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Delay;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Reverb;

public class DspController {
    /**
     * Voice number of the caller holding this controller; -1 means free. trigger sets it on
     * note-on, and only a note-off carrying the same number releases it.
     */
    private int id = -1;
    /**
     * Public parameters are written directly, for example by Synth.setFloat on every controller,
     * and re-read on each getNextSample call, so a change is heard from the next sample.
     */
    public Synth.SynthSwitch filterSwitch = Synth.SynthSwitch.Off;
    public Oscillator.WaveformType osc1Type = Oscillator.WaveformType.Sine;
    public Oscillator.WaveformType osc2Type = Oscillator.WaveformType.Sine;
    public Oscillator.WaveformType lfo1Type = Oscillator.WaveformType.Sine;
    public Oscillator.WaveformType lfo2Type = Oscillator.WaveformType.Sine;
    public Oscillator.WaveformType lfo3Type = Oscillator.WaveformType.Sine;
    public float ampFinal = 0.5f;
    public float freqOsc1 = 440;
    public float detuneFreqOsc1 = 0;
    public float freqOsc2 = 200;
    public float detuneFreqOsc2 = 0;
    public float freqLfo1 = 50;
    public float freqLfo2 = 0.7f;
    public float freqLfo3 = 0;
    public float intensityLfo1 = 0;
    public float intensityLfo2 = 0;
    public float intensityLfo3 = 0;
    public float filter1CutoffFreq = 0;
    public float delayTime = 8000;
    public float delayFeedback = 0.1f;
    public float reverbDryWetAmount = 0;
    public float reverbFeedbackAmount = 0;
    public float filterClassicCutoffFreq = 1.0f;
    public float filterClassicResonance = 0.0f;
    public float filter1Bandwith = 100;
    public float ampOsc1 = 1.0f;
    public float ampOsc2 = 0.0f;
    public float overdrive = 1.0f;
    public float attack = 0.2f;
    public float decay = 0.1f;
    public float sustain = 1.0f;
    public float release = 0.2f;
    /**
     * Each controller owns its own module instances, created once in the constructor;
     * getNextSample calls each of them once per sample in a fixed order.
     */
    private Oscillator oscillatorVoice1;
    private Oscillator oscillatorVoice2;
    private Filter filterBandwith;
    private Filter filterClassic;
    private LFO lfo1;
    private LFO lfo2;
    private LFO lfo3;
    private Delay delay;
    private Reverb reverb;
    private ADSR adsr;

    /**
     * Only the delay and reverb are built without the sample rate; every other module receives the
     * same rate.
     */
    public DspController(int sampleRate) {
        oscillatorVoice1 = new Oscillator(sampleRate);
        oscillatorVoice2 = new Oscillator(sampleRate);
        filterBandwith = new Filter(sampleRate);
        filterClassic = new Filter(sampleRate);
        lfo1 = new LFO(sampleRate);
        lfo2 = new LFO(sampleRate);
        lfo3 = new LFO(sampleRate);
        delay = new Delay();
        reverb = new Reverb();
        adsr = new ADSR(sampleRate);
    }

    /**
     * freqOsc1 and freqOsc2 are read fresh on every call, so a new frequency set by trigger is
     * heard from the next sample on. All processing stays in float until amplifyToMax produces the
     * returned short.
     */
    public short getNextSample() {
        float voice1FreqDetuned = oscillatorVoice1.applyDetune(freqOsc1, detuneFreqOsc1);
        float voice2FreqDetuned = oscillatorVoice2.applyDetune(freqOsc2, detuneFreqOsc2);
        //Modulating the voice 1 frequency and receiving a sample value
        voice1FreqDetuned = lfo1.modulate(voice1FreqDetuned, lfo1Type, freqLfo1, intensityLfo1);
        float sampleOsc1 = oscillatorVoice1.nextSample(osc1Type, voice1FreqDetuned);

        //Modulating the voice 2 frequency and receiving a sample value
        voice2FreqDetuned = lfo2.modulate(voice2FreqDetuned, lfo2Type, freqLfo2, intensityLfo2);
        float sampleOsc2 = oscillatorVoice2.nextSample(osc2Type, voice2FreqDetuned);

        //Mixing two samples together to 1 sample value
        float currentSampleVoice1AndVoice2 = Mixer.mix(sampleOsc1, ampOsc1, sampleOsc2, ampOsc2);
        //Applying the bandwidth filter to the sample value when switched on
        float currentSampleFiltered = currentSampleVoice1AndVoice2;
        // The bandwidth filter is skipped unless the switch is On, whereas the low-pass filter
        // further down is always applied.
        if (filterSwitch == Synth.SynthSwitch.On) {
            currentSampleFiltered = filterBandwith.bwFilter(currentSampleFiltered, filter1CutoffFreq, filter1Bandwith);
        }
        //Applying ADSR envelope to the sample value
        currentSampleFiltered = adsr.run(currentSampleFiltered, attack, decay, sustain, release);
        //Applying delay and reverb effects to the sample value
        currentSampleFiltered = delay.nextSample(currentSampleFiltered, delayTime, delayFeedback);
        currentSampleFiltered = reverb.nextSample(currentSampleFiltered, reverbDryWetAmount, reverbFeedbackAmount);
        //Applying classic low pass filter to the sample value
        currentSampleFiltered = filterClassic.lpFilter(currentSampleFiltered, filterClassicCutoffFreq, filterClassicResonance, Filter.FilterMode.FILTER_MODE_LOWPASS);

        //Applying an overdrive to the sample value
        currentSampleFiltered = VCA.amplify(overdrive, currentSampleFiltered);

        //applying 3rd LFO to the final output
        float ampFinalmodulated = lfo3.modulate(ampFinal, lfo3Type, freqLfo3, intensityLfo3);
        //applying ampFinal to the output sample and limiting it to the maximum
        return VCA.amplifyToMax(VCA.amplify(ampFinalmodulated, currentSampleFiltered));
    }

    /**
     * Synth.playNote calls this for every controller before any trigger, so the envelope already
     * knows the hold state when the note starts or ends.
     */
    public void applyHold(boolean holdActive) {
        adsr.setNoteHold(holdActive);
    }

    /**
     * Returns true only when this call changed the voice state, which lets Synth.playNote stop at
     * the first controller that accepts the event. Note-on succeeds only while the envelope
     * reports no note on, and it overwrites both oscillator frequencies with freq. Example:
     * note-on from voice 3 on an idle controller sets id to 3 and returns true. A later note-on
     * from voice 5 returns false. Note-off from voice 5 returns false because id is 3, and
     * note-off from voice 3 sets id to -1 and returns true.
     */
    public boolean trigger(int voiceNumber, float freq, boolean triggerState) {
        if (triggerState) {
            if (!adsr.isNoteOn()) {
                id = voiceNumber;
                freqOsc1 = freq;
                freqOsc2 = freq;
                adsr.trigger(true);
                return true;
            } else {
                return false;
            }
        } else if (id == voiceNumber) {
            if (adsr.isNoteOn()) {
                // The id is cleared so that a repeated note-off for the same voice cannot match
                // this controller again.
                id = -1;
                adsr.trigger(false);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
