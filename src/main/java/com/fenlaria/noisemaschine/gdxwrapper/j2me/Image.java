/*
 * Wraps a texture loaded through the shared GdxWrapper. Its reported width and height come from a
 * static table of per-path sizes, built on the first createImage(String) call, which overrides the
 * texture's own size. Graphics.drawImage reads the name, size and selfmadeImage flag to choose and
 * render frames. createImage(int, int) makes a size-only image with no texture, which
 * Graphics.drawImage skips.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

import java.util.Hashtable;

public class Image {
	Texture texture;
	String name;
	public boolean selfmadeImage = false;
	int w, h;// image width and image height

	/**
	 * Stays null until the first createImage(String) call; createImage(int, int) never fills it.
	 * Keys have no leading slash.
	 */
	static Hashtable<String, Vector2> sizes;

	private static void fillSizes() {

		sizes.put("pxl/bulletH.png", new Vector2(11, 6));
		sizes.put("pxl/bulletV.png", new Vector2(6, 11));
		sizes.put("pxl/splash.png", new Vector2(176, 208));
		sizes.put("pxl/back_shot1.png", new Vector2(3, 6));
		sizes.put("pxl/back_shot2.png", new Vector2(6, 3));
		sizes.put("pxl/back_shot3.png", new Vector2(3, 6));
		sizes.put("pxl/back_shot4.png", new Vector2(6, 3));

		sizes.put("pxl/backshot.png", new Vector2(22, 11));
		sizes.put("pxl/backtile1.png", new Vector2(20, 20));
		sizes.put("pxl/backtile2.png", new Vector2(20, 20));
		sizes.put("pxl/base.png", new Vector2(120, 30));
		sizes.put("pxl/bases.png", new Vector2(44, 7));
		sizes.put("pxl/baseSmall.png", new Vector2(60, 30));

		sizes.put("pxl/bullet.png", new Vector2(3, 3));
		sizes.put("pxl/cannon_bullet.png", new Vector2(3, 3));
		sizes.put("pxl/countdown.png", new Vector2(71, 7));

		sizes.put("pxl/enemy_2.png", new Vector2(60, 6));
		sizes.put("pxl/enemy_4.png", new Vector2(16, 9));
		sizes.put("pxl/enemy_9.png", new Vector2(28, 14));
		sizes.put("pxl/enemy_10.png", new Vector2(44, 11));
		sizes.put("pxl/exp1.png", new Vector2(80, 20));
		sizes.put("pxl/exp2.png", new Vector2(60, 20));

		sizes.put("pxl/font_a.png", new Vector2(203, 7));
		sizes.put("pxl/font_b.png", new Vector2(196, 7));

		sizes.put("pxl/level_a1.png", new Vector2(120, 20));
		sizes.put("pxl/level_a2.png", new Vector2(100, 20));
		sizes.put("pxl/level_b1.png", new Vector2(100, 20));
		sizes.put("pxl/level_b2.png", new Vector2(100, 20));
		sizes.put("pxl/level_c.png", new Vector2(100, 20));

		sizes.put("pxl/menu_left.png", new Vector2(15, 15));
		sizes.put("pxl/menu_right.png", new Vector2(15, 15));

		sizes.put("pxl/player.png", new Vector2(180, 15));
		sizes.put("pxl/QIOO.png", new Vector2(50, 30));
		sizes.put("pxl/radar.png", new Vector2(20, 20));
		sizes.put("pxl/rusk_splash.png", new Vector2(110, 46));

		sizes.put("pxl/score.png", new Vector2(44, 7));

		sizes.put("pxl/zap.png", new Vector2(22, 11));
		sizes.put("pxl/zap_shot1.png", new Vector2(5, 10));
		sizes.put("pxl/zap_shot2.png", new Vector2(10, 5));
		sizes.put("pxl/zap_shot3.png", new Vector2(5, 10));
		sizes.put("pxl/zap_shot4.png", new Vector2(10, 5));
	}

	public static Image createImage(String bgTILEDImagePath) {
		if (sizes == null) {
			sizes = new Hashtable<String, Vector2>();
			fillSizes();
		}

		Image i = new Image();
		i.name = bgTILEDImagePath;
		// The texture is loaded first so that its size serves as the fallback when the path is not
		// in the table.
		i.texture = GdxWrapper.getInstance().loadTexture(i.name);

		i.w = i.texture.getWidth();
		i.h = i.texture.getHeight();

		// key
		String key = i.name;
		// if starts with "/"
		if (key.startsWith("/")) {
			// Example: "/pxl/bullet.png" becomes "pxl/bullet.png", which the table sizes as 3 by
			// 3.
			key = key.substring(1);
		}

		Vector2 sizeVec = sizes.get(key);
		if (sizeVec == null) {
			// keep the texture size for images missing from the table
			Debug.out("missing filename in image class...");
		} else {
			i.w = (int) sizeVec.x;
			i.h = (int) sizeVec.y;
		}

		return i;

	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	/**
	 * No texture is loaded and the name is fixed, so only the size and the selfmadeImage flag
	 * carry meaning.
	 */
	public static Image createImage(int tw, int h) {
		Image i = new Image();
		i.name = "todo";
		i.selfmadeImage = true;
		i.w = tw;
		i.h = h;
		return i;
	}

	/**
	 * Each call returns a fresh Graphics with default state that holds no reference to this image.
	 */
	public Graphics getGraphics() {
		return new Graphics();
	}
}
