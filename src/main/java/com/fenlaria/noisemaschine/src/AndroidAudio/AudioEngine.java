/*
 * Implements IAudioEngine with create, start, playSamples and stop bodies that do nothing. Both
 * buffer-size queries return 0, because defaultMinBufferSize is never assigned here and keeps its
 * int default.
 */
package com.fenlaria.noisemaschine.src.AndroidAudio;

import com.fenlaria.noisemaschine.src.dspengine.IAudioEngine;

public class AudioEngine implements IAudioEngine {
    private int defaultMinBufferSize;

    @Override
    public void create(int iSampleRate, int iNumberOfTracks) {
    }

    @Override
    public int getBufferSize() {
        return defaultMinBufferSize;
    }

    /**
     * Takes a sample rate but ignores it and returns 0, as getBufferSize() also does.
     */
    public int getBufferSize(int iSampleRate) {
        return 0;
    }

    @Override
    public void start() {
    }

    @Override
    public void playSamples(short[] aSampleBuffer, int bufferSize) {
    }

    @Override
    public void playSamples(int trackNr, short[] aSampleBuffer, int bufferSize) {
    }

    @Override
    public void stop() {
    }
}
