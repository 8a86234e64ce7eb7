/*
 * Callback receiving a finger id, note frequency and press-or-release flag.
 */
package com.fenlaria.noisemaschine.src.sequencer;

public interface IKeyEventListener {
	void triggerKeyPressed(int id, float freq, boolean actionDown);

}
