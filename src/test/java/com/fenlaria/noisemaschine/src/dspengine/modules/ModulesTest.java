/*
 * Exercises the DSP modules one at a time. It checks the envelope's stages, its retrigger from the
 * current level and a repeated note-off, then the delay's echo timing and length limit. It also
 * checks the reverb's fed-back level, the low pass at and below full cutoff, the oscillator's
 * whole-index stepping with wraparound, the VCA's clamping and the equal-tempered key table.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Delay;
import com.fenlaria.noisemaschine.src.dspengine.modules.effects.Reverb;
import org.junit.jupiter.api.Test;

class ModulesTest {

    // at 100 Hz the envelope spans 300 samples: 0.1 is 30 samples
    static float run(ADSR adsr) {
        return adsr.run(1f, 0.1f, 0.1f, 0.5f, 0.1f);
    }

    @Test
    void adsrRisesHoldsFallsAndRetriggersFromItsLevel() {
        ADSR adsr = new ADSR(100);
        // One sample before the note-on, so the attack loop below starts from a silent envelope.
        run(adsr);
        adsr.trigger(true);
        float level = 0;
        // Each of the thirty attack samples must be strictly louder than the one before.
        for (int i = 0; i < 30; i++) {
            float next = run(adsr);
            assertTrue(next > level);
            level = next;
        }
        // Forty more samples carry it through the decay, so it sits at the 0.5 level the next
        // assert expects while the note is still on.
        for (int i = 0; i < 40; i++) run(adsr);
        assertEquals(0.5f, run(adsr), 0f);
        assertTrue(adsr.isNoteOn());

        adsr.trigger(false);
        level = 0.5f;
        // The first fifteen release samples must each fall below the one before, starting from
        // 0.5.
        for (int i = 0; i < 15; i++) {
            float next = run(adsr);
            assertTrue(next < level);
            level = next;
        }
        // A retrigger during the release continues from the current level rather than jumping to
        // zero: the first sample lies within 0.05 above where the release stopped.
        adsr.trigger(true);
        float retriggered = run(adsr);
        assertTrue(retriggered >= level && retriggered < level + 0.05f);

        adsr.trigger(false);
        // A hundred samples outlast the release, so the level is exactly zero.
        for (int i = 0; i < 100; i++) run(adsr);
        assertEquals(0f, run(adsr), 0f);
        // a second note-off after the release stays silent
        adsr.trigger(false);
        assertEquals(0f, run(adsr), 0f);
    }

    @Test
    void delayEchoesAfterItsLengthAndRefusesALongerOne() {
        Delay delay = new Delay();
        // With length 3 and factor 0.5, an impulse of 1 comes out at 0.5 at once, then two zeros,
        // then its echo at 0.25 on the fourth sample.
        assertEquals(0.5f, delay.nextSample(1f, 3, 0.5f));
        assertEquals(0f, delay.nextSample(0f, 3, 0.5f));
        assertEquals(0f, delay.nextSample(0f, 3, 0.5f));
        assertEquals(0.25f, delay.nextSample(0f, 3, 0.5f));

        // A length of 21001 samples is refused with an exception on a fresh Delay.
        assertThrows(RuntimeException.class, () -> new Delay().nextSample(0f, 21001, 0.5f));
    }

    @Test
    void reverbFeedbackStaysWithinSixteenBits() {
        Reverb reverb = new Reverb();
        float out = 0;
        // after two passes of the 1000 sample buffer the fed back sum is past full scale
        for (int i = 0; i <= 2000; i++) out = reverb.nextSample(0.9f, 50, 50);
        assertTrue(out > 0.9f);
        // input past full scale is held at it, not wrapped to the other sign
        assertEquals(0.5f, new Reverb().nextSample(1.5f, 50, 50), 0.001f);
    }

    @Test
    void lowPassPassesAtCutoffOneAndFiltersBelow() {
        Filter filter = new Filter(44100);
        assertEquals(0.3f, filter.lpFilter(0.3f, 1f, 0.7f, Filter.FilterMode.FILTER_MODE_LOWPASS));
        assertEquals(-0.8f, filter.lpFilter(-0.8f, 1f, 0.7f, Filter.FilterMode.FILTER_MODE_LOWPASS));
        // four stages at 0.5: 1 -> 0.5 -> 0.25 -> 0.125 -> 0.0625
        assertEquals(0.0625f, new Filter(44100).lpFilter(1f, 0.5f, 0f, Filter.FilterMode.FILTER_MODE_LOWPASS));
    }

    @Test
    void oscillatorStepsWholeIndicesThroughItsTables() {
        // One phase index carries across every call whatever the waveform, so each assert depends
        // on the steps before it.
        Oscillator oscillator = new Oscillator(100);
        // 25.9 steps 25 entries: a quarter of the sine
        assertEquals(1f, oscillator.nextSample(Oscillator.WaveformType.Sine, 25.9), 1e-6f);
        // The phase moves from 25 to 49, still in the square's high half.
        assertEquals(1f, oscillator.nextSample(Oscillator.WaveformType.Square, 24), 1e-6f);
        // One more step reaches 50, where the square turns to -1.
        assertEquals(-1f, oscillator.nextSample(Oscillator.WaveformType.Square, 1), 1e-6f);
        // past the end the index wraps back into the table of 101 entries
        assertEquals((float) Math.sin(2 * Math.PI * 24 / 100),
                oscillator.nextSample(Oscillator.WaveformType.Sine, 75), 1e-5f);
    }

    @Test
    void vcaClampsBeyondFullScale() {
        // 0.5 gives 16383, half of full scale rounded toward zero, and values past ±1 are held at
        // ±32667 with their sign kept.
        assertEquals(16383, VCA.amplifyToMax(0.5f));
        assertEquals(32667, VCA.amplifyToMax(1.5f));
        assertEquals(-32667, VCA.amplifyToMax(-1.5f));
    }

    @Test
    void notesAreEqualTemperedFromA0() {
        // Key 1 is A0 at 27.5 Hz, and key 49 is four octaves up: 27.5 × 2^(48/12) = 440 Hz.
        assertEquals(27.5f, Notes.getKeyFreq(1), 1e-4f);
        assertEquals(440f, Notes.getKeyFreq(49), 1e-3f);
    }
}
