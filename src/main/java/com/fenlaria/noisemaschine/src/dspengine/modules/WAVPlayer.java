/*
 * Keeps an input stream and a volume that defaults to 0.8; each constructor stores them and then
 * calls play before returning.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

import java.io.InputStream;

public class WAVPlayer
{
	private int SAMPLE_RATE=8000;
	InputStream isSound;
	int defaultMinBufferSize;
	String filepath;
	float vol=0.8f;
	private Thread dspThread;

	public WAVPlayer(InputStream is)
	{
		isSound = is;
		play();
	}

	public WAVPlayer(InputStream is,float volume)
	{
		vol = volume;
		isSound = is;
		play();
	}

	private void play() {
		
	}
	private void stoppit(){
		
		}

}
