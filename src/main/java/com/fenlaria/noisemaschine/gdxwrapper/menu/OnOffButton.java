/*
 * Two-state toggle built on the cycling switch. The parent's touch end advances the index and
 * writes the synth parameter, while the on flag flips alongside it and picks which switch texture
 * is drawn. touch only records a press inside the bounds, and render runs the shared touch
 * handling before drawing.
 */
package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.math.Rectangle;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.src.dspengine.Synth;

public class OnOffButton extends SwitchButton {
	boolean on = true;
	boolean touched;
	
	public OnOffButton(String text, Rectangle position, String[] values) {
		super(text, position, values);
		
		GdxWrapper.getInstance().loadTexture("switch_on.png");
		GdxWrapper.getInstance().loadTexture("switch_off.png");
	}
	
	
	@Override
	public void setDependencies(Synth synth, int paramId) {
		super.setDependencies(synth, paramId);
		
		// A synth value of 0 maps to on = true, and any other value maps to off.
		int value = (int)synth.getFloat(paramId);
		if(value == 0)
			on = true;
		else
			on = false;
	}
	

	@Override
	public void touch (int x, int y, int index) {
		if(position.contains(x, y))
			touched = true;
	}
	
	@Override
	public void touchEnded() {
		// The parent advances currentIndex, wraps it past the last entry of values and sends it to
		// the synth before the flag flips here.
		super.touchEnded();
		touched = false;
		if(on)
			on = false;
		else
			on = true;
	}
	
	@Override
	public void render() {
		handleTouch();
		
		// While pressed, the texture opposite to the current state is shown, which previews the
		// state that the release will set.
		if(touched) {
			if(on)
				GdxWrapper.getInstance().renderTexture("switch_off.png", (int)position.x, (int)position.y);
			else
				GdxWrapper.getInstance().renderTexture("switch_on.png", (int)position.x, (int)position.y);
		} else if (on) {
			GdxWrapper.getInstance().renderTexture("switch_on.png", (int)position.x, (int)position.y);
		} else {
			GdxWrapper.getInstance().renderTexture("switch_off.png", (int)position.x, (int)position.y);
		}
	}
}
