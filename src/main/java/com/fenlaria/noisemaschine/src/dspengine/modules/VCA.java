/*
 * Holds static gain helpers: they multiply a sample or an array by a volume, or scale a float in
 * [-1, 1] to 16-bit range.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class VCA {
		
	public static short[] amplify(short vol, float[] samples) {
		short[] output = new short[samples.length];
		for (int i = 0; i < samples.length; i++) {
			output[i] = (short) (samples[i] * vol);
		}
		return output;
	}

	public static float amplify(float vol, float sample) {
		return sample*vol;
	}
	
	// amplify to max volume
	public static short amplifyToMax(float sample) {
		
		int damping = 100;
        
        int res = (int)(Short.MAX_VALUE * sample);

        // Out-of-range results are held 100 inside the limit: sample 1.5 gives 49150, stored as
        // 32667.
        if(res > Short.MAX_VALUE){
            res = Short.MAX_VALUE - damping;
        }
        if(res < -Short.MAX_VALUE){
            res = damping - Short.MAX_VALUE;
        }
		
		return (short) res;
	}
}
