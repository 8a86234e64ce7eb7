/*
 * Emulates a J2ME-style drawing context on the shared GdxWrapper: each draw call adds the
 * translation origin to its coordinates and passes them, with the current color, to a GdxWrapper
 * render method. The clip rectangle from setClip decides whether text is drawn, picks image frames
 * and their size, and clamps line ends; rectangles ignore it. drawString measures text through the
 * Font, so setFont must come first.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

import com.badlogic.gdx.graphics.Color;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

public class Graphics {

	Font font;
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int HCENTER = 2;
	public Color color = Color.WHITE;
	private int offsetStringsY = 5;
	/**
	 * Read by drawString, drawImage and drawLine; setClip replaces all four values, and the
	 * getters return them as stored.
	 */
	private int clipX = -1073741823;
	private int clipY = -1073741823;
	private int clipW = -2;
	private int clipH = -2;
	private int translateOriginX = 0;
	private int translateOriginY = 0;

	public void setFont(Font f) {
		this.font = f;
	}

	/**
	 * Example: 0x00FF00 becomes 0x00FF00FF, opaque green in RGBA8888.
	 */
	public void setColor(int i) {
		// convert a packed 0xRRGGBB integer to an opaque color
		color = new Color((i << 8) | 0xff);
	}

	public void setColor(int r, int g, int b) {
		color = GdxWrapper.getInstance().getColor(r, g, b);

	}

	public void drawString(String s, int x, int y, int anchor) {

		int xx = convertX(x);
		int yy = convertY(y);
		int mcx = convertX(clipX);
		int mcy = convertY(clipY);
		// Text is dropped when its measured box misses the translated clip; edges that only touch
		// count as overlap.
		if (checkColRect(mcx, mcy, clipW, clipH, xx, yy, font.stringWidth(s), font.getHeight()) == false) {
			return;
		}
		// Only the exact HCENTER value centers the text; any other value, such as LEFT, draws from
		// x.
		if (anchor == Graphics.HCENTER) {
			GdxWrapper.getInstance().renderFontCentered(s, color, 1, xx, yy + offsetStringsY);
		} else {
			GdxWrapper.getInstance().renderFont(s, color, 1f, xx, yy + offsetStringsY);
		}
	}

	public void drawChars(char[] ca, int offset, int legth, int x, int y, int anchor) {
		String s = new String(ca, offset, legth);
		drawString(s, x, y, anchor);
	}

	public void drawRect(int x, int y, int w, int h) {
		int xx = convertX(x);
		int yy = convertY(y);
		GdxWrapper.getInstance().renderRectOutline(xx, yy, w, h, color);
	}

	public void fillRect(int x, int y, int w, int h) {
		int xx = convertX(x);
		int yy = convertY(y);
		GdxWrapper.getInstance().renderRect(xx, yy, w, h, color);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;

	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void drawImage(Image backgroundImage, int x, int y, int z) {
		int X = convertX(x);
		int Y = convertY(y);
		int cX = convertX(clipX);
		int cY = convertY(clipY);

		if (backgroundImage.selfmadeImage) {
			return;
		}

		// The distance from the drawn x to the clip origin, measured in clip widths, picks the
		// frame: clip x 40, width 20 and an image at x 0 give frame 2. A clip width of zero makes
		// this division throw ArithmeticException.
		int offsetH = (cX - X) / clipW;

		drawImage(backgroundImage, clipW, clipH, offsetH, cX, cY);
	}

	public void drawImage(Image image, int tileWidth, int tileHeight, int frame, int x, int y) {
		int xx = convertX(x);
		int yy = convertY(y);
		int mcx = convertX(clipX);
		int mcy = convertY(clipY);

		int imagesDenX = image.getWidth() / tileWidth;
		if (imagesDenX == 0)
			imagesDenX = 1;

		// Example with 12 tiles per row: frame 5 gives column 5 row 0; frame 24 gives column 0 row
		// 1, since a multiple of the row length steps back one row; frame 12 gives column 12,
		// which the bounds test below skips.
		int frameX = frame % imagesDenX;
		int frameY = frame / imagesDenX;
		if (frame == imagesDenX) {
			frameX = frame;
			frameY = 0;
		}

		if (frame % imagesDenX == 0) {
			frameY--;
			if (frameY < 0)
				frameY = 0;

		}

		if (frameX * tileWidth >= image.getWidth() || frameY * tileHeight >= image.getHeight()) {
			return;
		}

		// The frame is drawn at the translated clip origin, with the clip width and height as its
		// size.
		GdxWrapper.getInstance().renderTextureFrame(image.name, // name
				clipW, // w
				clipH, // h
				frameX, frameY, mcx, mcy);
	}

	/**
	 * Calls do not stack: from origin 10, translate(5) sets the origin to 5.
	 */
	public void translate(int xt, int yt) {

		// a translation that undoes the current origin resets it to zero
		int x = xt;
		if (x == -translateOriginX)
			x = 0;
		int y = yt;
		if (y == -translateOriginY)
			y = 0;

		this.translateOriginX = x;
		this.translateOriginY = y;

	}

	private int convertX(int x) {

		int xx = x;

		xx += translateOriginX;

		return xx;

	}

	private int convertY(int y) {
		int yy = y;
		yy += translateOriginY;

		return yy;
	}

	/**
	 * Clamps into the translated clip span: with clipX 10 and width 50, 5 becomes 10 and 70
	 * becomes 60.
	 */
	private int cutToBoundsW(int w2) {
		int w = w2;
		int mclipX = convertX(clipX);

		if (w <= mclipX)
			w = mclipX;

		if (w >= mclipX + clipW)
			w = mclipX + clipW;
		return w;
	}

	private int cutToBoundsH(int h) {
		int mclipY = convertY(clipY);
		if (h <= mclipY)
			h = mclipY;

		if (h >= mclipY + clipH)
			h = mclipY + clipH;
		return h;
	}

	// Important: !!!! x2 and y2 needed to be widthed +1 or higher...
	public void drawLine(int x, int y, int x2, int y2) {
		// Both clamped ends stay inside the clip, so a line crossing its edge is shortened rather
		// than skipped.
		int xx = convertX(x);
		int yy = convertY(y);
		int xx2 = convertX(x2 + 1);
		int yy2 = convertY(y2 + 1);

		int xxx = cutToBoundsW(xx);
		int xxx2 = cutToBoundsW(xx2);
		int yyy = cutToBoundsH(yy);
		int yyy2 = cutToBoundsH(yy2);

		GdxWrapper.getInstance().renderLine(xxx, yyy,
				xxx2, yyy2, color);

	}

	public static boolean checkColRect(int r1x, int r1y, int r1w, int r1h, int r2x, int r2y, int r2w, int r2h) {
		return checkCollision(r1x, r1y, r1x + r1w, r1y + r1h, r2x, r2y, r2x + r2w, r2y + r2h);
	}

	/**
	 * Returns false only when one rectangle lies wholly beside the other; because the tests are
	 * strict, rectangles whose edges touch at x 10 count as overlapping.
	 */
	public static boolean checkCollision(int r1x1, int r1y1, int r1x2, int r1y2, int r2x1, int r2y1, int r2x2, int r2y2) {

		if (r1x2 < r2x1)
			return false;
		if (r2x2 < r1x1)
			return false;
		if (r1y2 < r2y1)
			return false;
		if (r2y2 < r1y1)
			return false;

		return true;

	}

}
