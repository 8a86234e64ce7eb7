/*
 * Draws a sample buffer as vertical red lines from a centre baseline, inside a rectangle whose
 * bounds are copied to ints once at construction.
 */
package com.fenlaria.noisemaschine.src.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

public class MyOscilloscopeView{
	private Rectangle position;
	private int X;
	private int Y;
	private int W;
	private int H;

	public MyOscilloscopeView(Rectangle position){
		this.position = position;
		// set by constructor rect
		X = (int)position.x;
		Y = (int)position.y;
		W = (int)position.getWidth();
		H = (int)position.getHeight();
	}
	
	public void render(short[] buffer) {
		if(buffer == null)return;
				
		int phaseStartIdx = 0;
		// At most one sample per pixel column, so samples beyond the width are not drawn.
		int range  = (buffer.length < W) ? buffer.length : W;
		int abstand= 1;
		int maxY   = H/2;


		for (int x = phaseStartIdx; x < range; x+=abstand) {
		    // Scales to half the height, so a 32767 sample at H=100 gives 50 pixels toward smaller
		    // y.
		    int value = (buffer[x] * maxY / Short.MAX_VALUE);
		    GdxWrapper.getInstance().renderLine(X+x, Y+H/2, X+x, Y+H/2-value, Color.RED);
		}
		GdxWrapper.getInstance().renderLine(X, Y+H/2, X+W, Y+H/2, Color.RED);
	}
}
