/*
 * A square whose side is scaled once at construction and which fades a little on each draw call.
 */
package com.fenlaria.noisemaschine.src.sequencer;

import com.badlogic.gdx.math.Rectangle;

import java.awt.Canvas;
import java.awt.Paint;

public class RectSprite {
	final float scale = 1;
	private int size  = (10);
	
	private Rectangle rect = new Rectangle();

	public int alpha = 0xFF;

	private int x;
	int y;


	public RectSprite(int x, int y, float scale) {
		this.x  = x;
		this.y  = y;
		this.size  = (int)(size * scale);
		rect.set(this.x, this.y, this.size, this.size);
	}

	public void draw(Canvas canvas, Paint paint) {
		// Fades by 10 per draw, so from 0xFF it reaches 0 after 26 calls and stays there.
		alpha -= 10;
		if (alpha <= 0){
			alpha = 0;
		}
		if(size <= 0){
			size = 0;
		}
		
		// Recentres the square on x,y, whereas the constructor placed its corner there.
		rect.set(x-size/2, y-size/2, size, size);
	}
}
