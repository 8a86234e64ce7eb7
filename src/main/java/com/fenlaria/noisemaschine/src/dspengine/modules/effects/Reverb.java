/*
 * Echoes the input through a 1000-entry circular buffer of 16-bit samples. The input is clamped to
 * the short range and mixed with the sample written 1000 calls earlier. The input plus a feedback
 * share of that old sample is then written back. A zero reverbAmount returns the input untouched
 * and leaves the buffer unchanged.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules.effects;

public class Reverb {
	

	private int DELAY_BUFFER_SIZE = 1000;
	private short[] delayBuffer = new short[DELAY_BUFFER_SIZE];
   
	private int readIndex = 0, writeIndex = 0;
	
	private float dryWetMixPercent = 50;
	private float feedbackPercent = 50;
	
	public Reverb(){
		
	}

	
	public float nextSample(float in, float reverbAmount, float reverbFeedbackLength){
		
		float out = in;
		
		if(reverbAmount!=0){
			
			dryWetMixPercent = reverbAmount;
			feedbackPercent = reverbFeedbackLength;
			
			// convert to 16 bit representation, held within its range
			short inShort = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, in*Short.MAX_VALUE));
			
			short outShort = processSample(inShort);
			
			// convert back to -1 to 1 float
			out = outShort/(float)Short.MAX_VALUE ;
			
		}
		
		return out;
	}
	
	private short processSample(short sampleIn)
	{
		boolean bypass = false;
		
		short sampleOut = 0;
		
		if (bypass) {
			sampleOut = sampleIn;
		} else  {
			short sample = delayBuffer[readIndex++];
			
			
			// mix original and delayed
			double originalMixed = (100.0 - dryWetMixPercent) * sampleIn;
			originalMixed /= 100;
			double delayedMixed = (dryWetMixPercent * sample);
			delayedMixed /= 100;
			
			// new amount out
			sampleOut = (short) (originalMixed + delayedMixed);
			
			
			// mix with feedback, held within the 16 bit range
			short sampleDelayIn = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sampleIn + ((sample * feedbackPercent)/100.0)));
			
			delayBuffer[writeIndex++] = sampleDelayIn;
			
			// Both indices start at 0 and advance and wrap together, so each read sees the value
			// written DELAY_BUFFER_SIZE calls before.
			readIndex %= DELAY_BUFFER_SIZE;
			writeIndex %= DELAY_BUFFER_SIZE;
			
			
		}
		return sampleOut;
	}

}
