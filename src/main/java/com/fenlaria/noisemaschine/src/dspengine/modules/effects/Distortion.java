/*
 * Scales the input by 1 + 10 * distAmount without clipping, so an amount of 0.5 multiplies it by
 * 6.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules.effects;

public class Distortion {
	
	public Distortion(){
		
	}
	
	
	
	public float nextSample(float in, float distAmount) {
		float out = in;
		
		out = out + 10f * distAmount * out;

		return out;
	}

}
