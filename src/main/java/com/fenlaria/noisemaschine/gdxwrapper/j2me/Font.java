/*
 * Measures text with the single font held by GdxWrapper, reusing one lazily created GlyphLayout
 * per Font. The face, style and size passed to getFont are ignored, and its constants are all
 * null.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

public class Font {
	public static String STYLE_PLAIN = null;

	public static final String FACE_SYSTEM = null;
	public static final String STYLE_BOLD = null;
	public static final String SIZE_SMALL = null;
	public static final String FACE_MONOSPACE = null;
	private GlyphLayout layout;

	/**
	 * Height is measured from the glyph "W" and truncated to int, whatever string is later drawn.
	 */
	public int getHeight() {
		if (layout == null) {
			layout = new GlyphLayout();
		}
		layout.setText(GdxWrapper.getInstance().getFont(), "W");
		return (int) layout.height;
	}

	public int stringWidth(String t) {
		if (layout == null) {
			layout = new GlyphLayout();
		}
		layout.setText(GdxWrapper.getInstance().getFont(), t);
		return (int) layout.width;
	}

	public static Font getFont(String systemFace, String styleBold, String sizeSmall) {
		return new Font();
	}

	public int charsWidth(char[] ca, int offset, int legth) {
		return stringWidth(new String(ca, offset, legth));
	}
}
