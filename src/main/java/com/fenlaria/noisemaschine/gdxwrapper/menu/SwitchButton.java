/*
 * Multi-value selector bound to one synth parameter. Each completed touch advances currentIndex
 * through values, wraps to zero and writes the new index to the synth as a float. The constructor
 * loads every texture that render may draw, and setDependencies must run before the first release
 * so that synth is set. render draws a type label plus the icon picked from valueImages by
 * currentIndex, and all instances share one font created on first use.
 */
package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.src.dspengine.Synth;

public class SwitchButton extends TouchRectangle {
	/**
	 * render indexes this array with currentIndex, so values needs no more than eight entries to
	 * keep the index inside it.
	 */
	String[] valueImages = {"osc_sin.png", "osc_tri.png", "osc_sqr.png", "osc_saw.png", "osc_pls.png", "osc_nst.png", "osc_nse.png", "osc_wns.png"};
	
	String typeImg;
	String text;
	boolean touched;
	boolean touchBegan;
	int padding = 3;
		
	int currentIndex;
	String[] values;
	static BitmapFont font;
		
	public SwitchButton(String text, Rectangle position, String[] values) {
		super(position);
		this.text = text;
		this.values = values;
		currentIndex = 0;
		typeImg = "osc_type.png";
		
		// Only this exact label selects the LFO label image, and every other label keeps the
		// oscillator one.
		if(text.equals("lfo1Type: "))
			typeImg = "lfo_type.png";
		
		
		if (font == null)
			font = GdxWrapper.getInstance().createTTFFont("arial.ttf", 20);
		
		GdxWrapper.getInstance().loadTexture("switch_multi_off.png");
		
		GdxWrapper.getInstance().loadTexture("lfo_type.png");
		GdxWrapper.getInstance().loadTexture("osc_type.png");
		GdxWrapper.getInstance().loadTexture("osc_nse.png");
		GdxWrapper.getInstance().loadTexture("osc_nst.png");
		GdxWrapper.getInstance().loadTexture("osc_pls.png");
		GdxWrapper.getInstance().loadTexture("osc_saw.png");
		GdxWrapper.getInstance().loadTexture("osc_sqr.png");
		GdxWrapper.getInstance().loadTexture("osc_tri.png");
		GdxWrapper.getInstance().loadTexture("osc_wns.png");
		GdxWrapper.getInstance().loadTexture("osc_sin.png");
	}
	
	private Synth synth;
	private int paramId;
	public void setDependencies(Synth synth, int paramId) {
		this.synth = synth;		
		this.paramId = paramId;
		// The synth's float is cut down to an index, so 2.7 becomes 2.
		currentIndex = (int)synth.getFloat(paramId);
	}
	
	public void setValue(int index)
	{
		currentIndex = index;
	}
	public int getValue()
	{
		return currentIndex;
	}
			
	@Override
	public void touch (int x, int y, int index) {
		if(position.contains(x, y))
			touched = true;
	}
	
	@Override
	public void touchEnded() {
		// With three values, index 2 becomes 3, which is greater than 2 and wraps to 0.
		currentIndex++;
		if(currentIndex > values.length-1)
			currentIndex = 0;
		
		// The index goes first and the parameter id second in this call.
		synth.setFloat(currentIndex, paramId);
		touched = false;
	}
	
	@Override
	public void render() {
		super.render();
		
		if(touched)
			GdxWrapper.getInstance().renderTexture("switch_multi_off.png", (int)position.x, (int)position.y);
		
		// Offsets 11 and 149 place the type label and the value icon inside the button area.
		GdxWrapper.getInstance().renderTexture(typeImg, (int)position.x+11, (int)position.y+20);
		
		GdxWrapper.getInstance().renderTexture(valueImages[currentIndex], (int)position.x+149, (int)position.y+20);
	}
	
	
	
	
	/**
	 * Entry i of the result is the name of values[i], so indexes keep the order of the given
	 * array.
	 */
	public static <T extends Enum<T>> String[] enumToStringArray(T[] values)
	{
		String[] result = new String[values.length];
		int i=0;
		for(T value : values)
			result[i++] = value.name();
		
		return result;
	}
}
