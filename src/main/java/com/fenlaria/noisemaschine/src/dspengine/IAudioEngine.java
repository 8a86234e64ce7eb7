/*
 * Contract for an audio output backend: created with a sample rate and track count, started, fed
 * blocks of 16-bit samples, then stopped.
 */
package com.fenlaria.noisemaschine.src.dspengine;

public interface IAudioEngine {
    void create(int iSampleRate, int iNumberOfTracks);

    int getBufferSize();

    void start();

    void playSamples(short[] sampleBuffer, int bufferSize);

    void playSamples(int trackNr, short[] sampleBuffer, int bufferSize);

    void stop();
}
