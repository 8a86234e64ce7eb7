package com.fenlaria.noisemaschine.src.dspengine.modules;

import java.io.File;

public class Recorder {
	
	private File file;
	private int SAMPLE_RATE = 8000;
	private boolean isRecording = true;
	
	private void record() {}
		
	private void play() {
		}

	// run record() on a separate thread and wait for it to finish
	public void start() {
		Thread threadRecord = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		threadRecord.start();
		try {
			// join makes start() block until record() returns, so the caller waits as if it ran
			// inline.
			threadRecord.join();
		} catch (InterruptedException e) {
		}
	}

	private void playRecordedSound() {
		play();
	}

}
