/*
 * Checks that a Synth gives each pressed pointer a free voice and gives a voice freed by a release
 * to the next note. It also checks that a parameter written with setFloat reads back through
 * getFloat and reaches the voices.
 */
package com.fenlaria.noisemaschine.src.dspengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import org.junit.jupiter.api.Test;

class SynthTest {

    @Test
    void notesTakeFreeVoicesAndParametersRoundTrip() {
        // Two voices, so the third pointer's note below finds none free.
        Synth synth = new Synth(44100, 2);
        synth.init();

        synth.playNote(0, 440f, true);
        synth.playNote(1, 220f, true);
        // With both voices taken, this note leaves the first two voices' frequencies as they were,
        // as the next two asserts show.
        synth.playNote(2, 330f, true);
        assertEquals(440f, synth.dspController[0].freqOsc1);
        assertEquals(220f, synth.dspController[1].freqOsc1);

        // the release frees the voice of pointer 1, which takes the next note
        synth.playNote(1, 0f, false);
        synth.playNote(3, 330f, true);
        assertEquals(440f, synth.dspController[0].freqOsc1);
        assertEquals(330f, synth.dspController[1].freqOsc1);

        int square = Oscillator.WaveformType.Square.ordinal();
        // setFloat takes the value first and the parameter index second, and a waveform travels as
        // its enum ordinal.
        synth.setFloat(square, Synth.Param.osc1Type.ordinal());
        assertEquals(square, synth.getFloat(Synth.Param.osc1Type.ordinal()));
        // The written type is seen in voice 1, the voice that took the latest note.
        assertEquals(Oscillator.WaveformType.Square, synth.dspController[1].osc1Type);
    }
}
