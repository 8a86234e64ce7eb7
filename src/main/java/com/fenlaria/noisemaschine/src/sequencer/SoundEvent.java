/*
 * Plain record of a time value with an x,y position.
 */
package com.fenlaria.noisemaschine.src.sequencer;

public class SoundEvent {
    public int time;
    public int x;
    public int y;

    public SoundEvent(int time, int x, int y){
        this.time = time;
        this.x = x;
        this.y = y;
    }
}
