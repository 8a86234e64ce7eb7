/*
 * Plain holder pairing a note number with a note-on or note-off flag.
 */
package com.fenlaria.noisemaschine.src.sequencer;

public class NoteEvent {
	public int noteNr = 0;
	public boolean noteOnOff = false;
	
	public NoteEvent(int note, boolean noteOnOff){
		this.noteNr = note;
		this.noteOnOff = noteOnOff;
	}
}
