/*
 * Runs a dedicated thread that fills a sample buffer by averaging one sample from each Synth per
 * slot, then hands the block to the audio engine. The constructor creates the engine and the
 * thread. setSynths must come before start, start launches the thread, and stop pauses generation
 * while the thread keeps looping. clear ends the loop, lets the thread stop the engine and waits
 * for it to exit.
 */
package com.fenlaria.noisemaschine.src.dspengine;

import com.fenlaria.noisemaschine.src.libgdxAudio.AudioEngine;

public class SynthManager {
    private Thread dspThread;
    /**
     * Both flags are volatile so the DSP thread sees changes made by the calling thread.
     */
    private volatile boolean audioThreadRunning = true;
    private volatile boolean dspRunning = false;

    private AudioEngine audioEngine = new AudioEngine();

    /**
     * Allocated at the maximum size; only the first currentSampleBufferSize entries are filled and
     * played.
     */
    private short[] samples;
    private int currentSampleBufferSize;

    private Synth[] synths;

    public SynthManager(int sampleRate, int maxBufferSize, int currentBufferSize) {
        audioEngine.create(sampleRate, 1);
        this.samples = new short[maxBufferSize];
        this.currentSampleBufferSize = currentBufferSize;
        createDspThread();
    }

    public boolean startHarddiscRecording() {
        return audioEngine.startHarddiscRecording();
    }

    public void stopHarddiscRecording() {
        audioEngine.stopHarddiscRecording();
    }

    public void setSynths(Synth[] synths) {
        this.synths = synths;
    }

    private void createDspThread() {
        dspThread = new Thread() {
            @Override
            public void run() {
                setPriority(Thread.MAX_PRIORITY);
                audioEngine.start();
                // While dspRunning is false, this loop spins without sleeping until generation
                // resumes or clear ends it.
                while (audioThreadRunning) {
                    if (dspRunning) {
                        dspLoop();
                    }
                }
                audioEngine.stop();
            }
        };
    }

    public int getCurrentBufferSize() {
        return currentSampleBufferSize;
    }

    /**
     * The requested size is clamped to between 0 and the buffer length. Example: with a buffer of
     * 1024, asking for 2048 gives 1024 and asking for -5 gives 0.
     */
    public void setCurrentBufferSize(int newSize) {
        if (newSize > samples.length) {
            newSize = samples.length;
        }
        currentSampleBufferSize = newSize < 0 ? 0 : newSize;
    }

    /**
     * Needs a non-empty synths array; each output sample is the integer average of one
     * processNextSample call per synth.
     */
    private void dspLoop() {

        int synthsLength = synths.length;

        for (int sampleNr = 0; sampleNr < currentSampleBufferSize; sampleNr++) {
            int currentSynthSample = 0;

            for (int synthNr = 0; synthNr < synthsLength; synthNr++) {
                currentSynthSample += synths[synthNr].processNextSample();
            }
            samples[sampleNr] = (short) (currentSynthSample / synthsLength);
        }
        audioEngine.playSamples(samples, currentSampleBufferSize);
    }

    public short[] getSamples() {
        return samples;
    }

    /**
     * Thread.start may run only once, so this method can start generation only once for each
     * SynthManager.
     */
    public void start() {
        dspThread.start();
        audioThreadRunning = true;
        dspRunning = true;
    }

    public void stop() {
        dspRunning = false;
    }

    /**
     * Both flags are cleared before join, so the thread leaves its loop, runs audioEngine.stop and
     * exits before this method returns.
     */
    public void clear() {
        audioThreadRunning = false;
        dspRunning = false;

        try {
            if (dspThread != null) dspThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dspThread = null;
    }

    public static boolean checkIfValidSampleRates(int sampleRate) {
        return true;
    }
}
