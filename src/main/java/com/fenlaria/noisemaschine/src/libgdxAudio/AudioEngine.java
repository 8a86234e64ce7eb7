package com.fenlaria.noisemaschine.src.libgdxAudio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.fenlaria.noisemaschine.src.dspengine.IAudioEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays mixed mono frames through a libGDX AudioDevice and can copy them into a WAV file.
 */
public class AudioEngine  implements IAudioEngine{
	
	// path to store recorded wav file
	public static String HARDDISC_RECORDING_PATH = "";
	private WavFileWriter wavFile;
	private boolean recording = false; 
	
	private AudioDevice nativeAudioDevice;

	private int sampleRate;
	private int numberOfTracks;

	
	@Override
	public void create(int sampleRate, int numberOfTracks) {
		this.sampleRate 		= sampleRate;
		this.numberOfTracks 	= numberOfTracks;
		// Passing true opens the device in mono, which matches the single-channel WAV recording.
		nativeAudioDevice 		= Gdx.audio.newAudioDevice(sampleRate, true);

		System.out.println("libGdx AudioDevice native latency in samples: " + nativeAudioDevice.getLatency());
	}

	@Override
	public int getBufferSize() {
		return nativeAudioDevice.getLatency();
	}

	@Override
	public void start() {
	}


	@Override
	public void playSamples(short[] samples, int length) {
		// The same frames go to the file after playback, so the recording matches what was heard.
		nativeAudioDevice.writeSamples(samples, 0, length);
				
		// record into file too? (locked, so a stop never closes the file during a write)
		synchronized (this) {
			if(recording && wavFile!=null){
				// write to file
				wavFile.writeSamples(samples, 0, length);
			}
		}
	}

	
	@Override
	public void playSamples(int trackNr, short[] samples, int length) {
	}

	
	@Override
	public void stop() {
		nativeAudioDevice.dispose();
	}
	
	
	private String getPathName(){
		// create timestamp
		Date date = new Date();
		// The name has one-second resolution, so two recordings started within the same second get
		// the same name.
		String modifiedDate= new SimpleDateFormat("yyyyMMddHHmmss").format(date);
		
		// The path is prefixed as is, so a directory path needs its trailing separator.
		return HARDDISC_RECORDING_PATH+"NoiseMaschine_"+modifiedDate+".wav";
	}

	public synchronized boolean startHarddiscRecording(){
		boolean success = true;
		// already recording? -> overwrite leads to broken wav file
		if(wavFile==null && !recording){
			System.out.println( "============= startHarddiscRecording");
			wavFile = new WavFileWriter(new File(getPathName()), sampleRate);
			recording = true;
		} else {
			// skip recording, you are still recording
			System.out.println( "============= skip: already recording");
			success = false;
		}
		return success;
	}
	
	public synchronized void stopHarddiscRecording(){
		// The lock keeps the DSP thread from adding frames while the header is finalised.
		recording = false;
		if (wavFile!=null){
			wavFile.setSizeAndClose();
			wavFile = null;
			System.out.println( "============= stopHarddiscRecording");
		}
	}
}
