/*
 * Declares a class whose only member is an empty private method.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules.effects;

public class Phaser {

	private void initialize(){
	}
	
}
