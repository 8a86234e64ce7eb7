/*
 * Averages two gain-scaled inputs: f1 1 at gain 1 and f2 0.5 at gain 1 give 0.75.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class Mixer {
	public static float mix (float f1,float ampOsc1, float f2,float ampOsc2) {
		
		float volumeMax=1;
		
		float mixedOutput=((f1*ampOsc1/volumeMax)+(f2*ampOsc2/volumeMax))/2f;
		
		return mixedOutput;
		
	}

}
