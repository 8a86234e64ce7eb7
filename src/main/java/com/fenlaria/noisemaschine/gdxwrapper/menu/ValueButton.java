/*
 * Rotary knob for one synth parameter between min and max. While a touch that started on the knob
 * is held, each pointer move changes the value by an amount based on the distance moved and its
 * vertical direction, then clamps it and writes it to the synth. touchEnded clears the drag state.
 * The knob image is drawn rotated by the value's share of the range, and setDependencies must run
 * before the first touch so that synth is set.
 */
package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.gdxwrapper.Point;
import com.fenlaria.noisemaschine.src.dspengine.Synth;

public class ValueButton extends TouchRectangle {
	String text;
	
	float valueFloat;
	float min;
	float max;
	float roundDigits = 100;

	private int X, Y, W, H;
	
	int padding = 3;
	static BitmapFont font;
	private TextureRegion region;

	public ValueButton(String text, String imageName, Point position, float min,
			float max) {
		super(imageName, position);
		this.text = text;
		this.min = min;
		this.max = max;
		
		// Bounds are cached from the texture-sized rectangle and used as the draw origin and the
		// region size.
		this.X = (int)super.position.x;
		this.Y = (int)super.position.y;
		this.W = (int)super.position.getWidth();
		this.H = (int)super.position.getHeight();
		
		Texture texture = GdxWrapper.getInstance().loadTexture(imageName);
		region = new TextureRegion(texture,
				0, 0, W, H);	
	}

	private Synth synth;
	private int paramId;
	public void setDependencies(Synth synth, int paramId) {
		this.synth = synth;
		this.paramId = paramId;
		valueFloat = synth.getFloat(paramId);
	}
	
	public void setValue(float value)
	{
		valueFloat = value;
	}
	public float getValue()
	{
		return valueFloat;
	}
		
	private Point firstTouch;
	
	@Override
	public void touch(int x, int y, int index) {		
		if (firstTouch == null)
			firstTouch = new Point(x, y);

		calculateValue(x, y);

		// Clamping after each step keeps the value sent to the synth within min and max.
		if (valueFloat > max)
			valueFloat = max;

		if (valueFloat < min)
			valueFloat = min;
		
		synth.setFloat(valueFloat, paramId);
	}
	
	private int prevX = -1;
	private int prevY = -1;

	private void calculateValue(int x, int y) {
		// A prevX of -1 marks the first sample of a drag, which only records the start point.
		if (prevX == -1) {
			prevX = x;
			prevY = y;
		} else {
			float distance = getDistance(new Point(x, y), new Point(prevX,
					prevY));

			if (distance < 1)
				return;
			
			// Moves with less than five pixels of vertical change return without updating prevX
			// and prevY, so slow drags add up until they pass the threshold.
			if (Math.abs((y - prevY)) < 5)
				return;

			// The step is (max - min) * 2 * distance / 2000, so with range 0 to 1 and a 10-pixel
			// move, factor is 100 and amount is 0.01.
			float factor = 2000;
			factor = factor / (2 * distance);
			float amount = (max - min) / factor;
			
			// Moving down (larger y) lowers the value, and moving up raises it.
			if (y > prevY) {
				amount *= -1;
			} else {
				amount *= 1;
			}
			valueFloat += amount;
			
			

			prevX = x;
			prevY = y;
		}
	}

	float getDistance(Point p1, Point p2) {
		// Each square is cut down to an int before the square root.
		float dx = (int) Math.pow(p1.x - p2.x, 2);
		float dy = (int) Math.pow(p1.y - p2.y, 2);

		return (float) Math.sqrt(dx + dy);
	}

	@Override
	public void touchEnded() {
		// Resetting to -1 makes the next drag start fresh instead of jumping from the last point.
		prevX = -1;
		prevY = -1;
		
		firstTouch = null;
	}

	@Override
	public void render() {
		super.render();
		drawKnob();
	}

	private void drawKnob() {
		int minDegree = 25;
		int lengthMax = 360 - 50;
		// With min 0, max 1 and value 0.5: 0.5 * 310 = 155, plus 25 gives 180 degrees. The knob
		// spans 25 to 335 degrees from min to max.
		float angleDeg = (int) (((valueFloat - min) / (max - min)) * lengthMax);
		angleDeg += minDegree;
		
		GdxWrapper.getInstance().renderTexture(region, X, Y, (int)angleDeg);
	}
}
