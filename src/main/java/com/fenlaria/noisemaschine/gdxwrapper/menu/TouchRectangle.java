/*
 * Base for menu widgets that react to touches inside a screen rectangle. Each frame, render calls
 * handleTouch, which polls pointers 0 to 4, maps each one to the fixed layout coordinates and
 * forwards it to the overridable touch(x, y, index) once a touch has begun inside the rectangle.
 * When no pointer is down any more, touchEnded fires once. justTouched and touchStarted carry this
 * state between frames, so subclasses must call handleTouch every frame for a release to be seen.
 */
package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.gdxwrapper.Point;

public class TouchRectangle {
	boolean justTouched = false;
	boolean touchStarted = false;
	protected Rectangle position;
	
	
	protected TouchRectangle(Rectangle position) {
		this.position = position;
	}
	
	/**
	 * The size comes from the texture, so the rectangle matches the image drawn at that corner.
	 */
	protected TouchRectangle(String imageName, Point topLeftCorner) {		
		Texture texture = GdxWrapper.getInstance().loadTexture(imageName);
		int w = texture.getWidth();
		int h = texture.getHeight();
		position = new Rectangle(topLeftCorner.x, topLeftCorner.y, w, h);
	}
	
	public void render() {
		handleTouch();
	}
	
	protected void handleTouch() {
		if(Gdx.input.justTouched())
			justTouched = true;
		else
		    justTouched = false;
			    
		if(Gdx.input.isTouched())
		{
			// Only the first five pointers are read, and further fingers are ignored.
			if(Gdx.input.isTouched(0) || Gdx.input.isTouched(1) || 
			   Gdx.input.isTouched(2) || Gdx.input.isTouched(3) || Gdx.input.isTouched(4) )
			{
				if(Gdx.input.isTouched(0))
					processTouchInput(0);
				if(Gdx.input.isTouched(1))
					processTouchInput(1);
				if(Gdx.input.isTouched(2))
					processTouchInput(2);
				if(Gdx.input.isTouched(3))
					processTouchInput(3);
				if(Gdx.input.isTouched(4))
					processTouchInput(4);
			}
		}
		else if(touchStarted) {
			// Clearing touchStarted here makes touchEnded run only once per touch, and only for
			// widgets where a touch began inside.
			touchStarted = false;
			touchEnded();
		}
	}
	
	private void processTouchInput(int index)
	{
		Vector2 touchPos = new Vector2();			
		touchPos.set(Gdx.input.getX(index), Gdx.input.getY(index));
		touch(touchPos, index);
	}
	
	private void touch(final Vector2 touchPos, int index) {
		
		
		// The viewport turns screen pixels into world coordinates in place.
		GdxWrapper.getInstance().viewport.unproject(touchPos);
		
		int tx = (GdxWrapper.getInstance().fixedW - (int) (GdxWrapper.getInstance().getTopLeftX() - touchPos.x + GdxWrapper.getInstance().fixedW));
		int ty = (GdxWrapper.getInstance().fixedH - (GdxWrapper.getInstance().getTopLeftY() - GdxWrapper.getInstance().convertYAxis((int)touchPos.y) + GdxWrapper.getInstance().fixedH));
		
		// A touch starts only on the frame when the screen was first touched and only inside the
		// rectangle. After that, moves outside still reach touch(x, y, index) until release.
		if( position.contains(tx, ty) && justTouched) {
			touchStarted = true;
		}	
		
		if(touchStarted) {
			this.touch(tx, ty, index);
		}    	          
        
	}
	
	/**
	 * Hooks for subclasses, empty by default.
	 */
	public void touch(int x, int y, int index) {
	}
	public void touchEnded() {
	}
}
