/*
 * Turns touches on a rectangle into key events for registered listeners by mapping the horizontal
 * offset to a note frequency. touch and touchEnded only track finger id 0, and a touch end also
 * sends releases for ids 0 to 4 so that no note stays held. render recomputes the key width, so it
 * must run before any touch reaches a listener: the width starts at zero and getKeyNumber divides
 * by it.
 */
package com.fenlaria.noisemaschine.src.views;

import com.badlogic.gdx.math.Rectangle;
import com.fenlaria.noisemaschine.gdxwrapper.Point;
import com.fenlaria.noisemaschine.gdxwrapper.menu.TouchRectangle;
import com.fenlaria.noisemaschine.src.dspengine.modules.Notes;
import com.fenlaria.noisemaschine.src.sequencer.IKeyEventListener;

import java.util.AbstractCollection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NoteTouchView extends TouchRectangle{
	
	private int W;
	private int H;
	
	/**
	 * The range is 16 keys wide, so an 800 pixel view gives 50 pixel keys, and a relative x of 120
	 * maps to 120/50 + 44 = key 46.
	 */
	private int startKeyNumber = 44;
	private int endKeyNumber = 60;
	
	private int keySizeInPixels = 0;
	private int OFF = -1;
	
	/**
	 * A concurrent queue lets listeners register or deregister while notifyTouch is iterating,
	 * without a ConcurrentModificationException.
	 */
	private AbstractCollection<IKeyEventListener> keyEventListeners;
	
	private Point touchPoint0 = new Point(OFF,OFF);
	private Point touchPoint1 = new Point(OFF,OFF);
	private Point touchPoint2 = new Point(OFF,OFF);
	private Point touchPoint3 = new Point(OFF,OFF);
	private Point touchPoint4 = new Point(OFF,OFF);
	

	public NoteTouchView(Rectangle position){
		super(position);
		this.keyEventListeners = new ConcurrentLinkedQueue<IKeyEventListener>();
	}
	
	/**
	 * Ids outside 0 to 4 are dropped without effect.
	 */
	private void setLastPointForID(int id, Point point){
		switch (id) {
		case 0:
			touchPoint0 = point;			
			break;
		case 1:
			touchPoint1 = point;
			break;
		case 2:
			touchPoint2 = point;
			break;
		case 3:
			touchPoint3 = point;
			break;
		case 4:
			touchPoint4 = point;
			break;
		default: break;
		}
	}
	
	private Point getLastPosForID(int id){
		Point p;
		
		switch (id) {
		case 0:
			p = touchPoint0;
			break;
		case 1:
			p = touchPoint1;
			break;
		case 2:
			p = touchPoint2;
			break;
		case 3:
			p = touchPoint3;
			break;
		case 4:
			p = touchPoint4;
			break;
		default:
			p = new Point(OFF,OFF);
			break;
		}
		return p;
	}

	@Override
	public void touch(int x, int y, int i) {	
		// set last position for this finger
		setLastPointForID(0, new Point(x,y));
		
		notifyTouch(0, x, y, true);
	}

	@Override
	public void touchEnded() {
		setLastPointForID(0, new Point(OFF,OFF));
		notifyTouch(0, -1, -1, false);
		
		// Id 0 is released twice on each touch end, once above and once here.
		releaseAllFingers(OFF, OFF);
	}
	
	private void releaseAllFingers(int x, int y){
		// just release all others, in case you miss an event (events are to fast)
		notifyTouch(0, x, y, false);
		notifyTouch(1, x, y, false);
		notifyTouch(2, x, y, false);
		notifyTouch(3, x, y, false);
		notifyTouch(4, x, y, false);
	}

	@Override
	public void render() {
		super.render();
		
		W = (int)position.getWidth();
		H = (int)position.getHeight();
		getKeySize(W);
	}
	
	private int getKeySize(int totalWidth){
		keySizeInPixels = totalWidth / (endKeyNumber - startKeyNumber);
		return keySizeInPixels;
	}
	
	private int getKeyNumber(int xPos){
		int keyNumber = (xPos/keySizeInPixels) + startKeyNumber;
		return keyNumber;
	}
	
	public void registerKeyEventListener(IKeyEventListener l){
		if(!keyEventListeners.contains(l)){
			keyEventListeners.add(l);
		}
	}
	
	public void deregisterKeyEventListener(IKeyEventListener l){
		if(keyEventListeners.contains(l)){
			keyEventListeners.remove(l);
		}
	}
	
	private void notifyTouch(int id, int x, int y, boolean pressed){
		// the area of the noteTouch view
		if(position.contains(x, y) || (pressed==false)){
			// make x,y relative to NoteTouchView
			x = (int)(x-position.x);
			y = (int)(y-position.y);
			
			for (IKeyEventListener l : keyEventListeners) {
				float freq = Notes.getKeyFreq(getKeyNumber(x));
				l.triggerKeyPressed(id, freq, pressed);
			}
		}
	}
}
