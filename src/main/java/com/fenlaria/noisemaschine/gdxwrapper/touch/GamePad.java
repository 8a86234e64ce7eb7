/*
 * Draws an on-screen control strip below the client screen and turns touches inside that strip
 * into key presses on the owning TouchControl. Rendering and touch checks share state.
 * showJnRGamepad and showFourWayGamepad compute the pad boundaries border1 to border3 while
 * drawing, and the check methods read them, so a touch is mapped correctly only after the pad has
 * been drawn at least once; before that every border is 0. The check methods set the padNPressed
 * flags, render uses them to highlight pressed pads, and resetPads, called from
 * TouchControl.releaseGameActionKeys, clears them again.
 */
package com.fenlaria.noisemaschine.gdxwrapper.touch;

import com.badlogic.gdx.graphics.Color;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

public class GamePad {

	private Color gamepadBGColor = Color.WHITE;
	private Color gamepadFontColor = Color.WHITE;
	private Color gamepadPadColor = Color.BLACK;
	private Color gamepadHighlightColor = Color.GRAY;

	/**
	 * Strip height in pixels for each pad style, as returned by getGamePadHeight.
	 */
	private int gamePadHeightJnR = 50;
	private int gamePadHeightFourWay = 50;

	/**
	 * Highlight flags, one per pad from left to right; the four-way layout uses only the first
	 * two.
	 */
	private boolean pad1Pressed = false;
	private boolean pad2Pressed = false;
	private boolean pad3Pressed = false;
	private boolean pad4Pressed = false;

	private boolean isVisible = true;

	/**
	 * Left edges of pads 2 to 4, rewritten on every draw and read by the touch checks; the
	 * four-way layout sets only border1.
	 */
	private int border1 = 0;
	private int border2 = 0;
	private int border3 = 0;

	private TouchControl control;
	private TouchControl.TouchStyle touchStyle;

	public GamePad(TouchControl control) {
		this.control = control;
		// The style is read once here, so the gamepad keeps the style TouchControl had at
		// construction.
		touchStyle = this.control.touchStyle;
	}

	public void render() {
		if (isVisible) {
			if (touchStyle == TouchControl.TouchStyle.GAME_PAD_JNR) {
				showJnRGamepad();
			}
			if (touchStyle == TouchControl.TouchStyle.GAME_PAD_FOUR_WAY_FIRE) {
				showFourWayGamepad();
			}
		}
	}

	public void showGamepad() {
		isVisible = true;
	}

	public void hideGamepad() {
		isVisible = false;
	}

	/**
	 * Both pad styles use 50 and every other style yields 0, so NO_TOUCH_HANDLING, for example,
	 * reports no strip.
	 */
	public int getGamePadHeight() {
		return

		touchStyle == TouchControl.TouchStyle.GAME_PAD_JNR ? gamePadHeightJnR

				: (touchStyle == TouchControl.TouchStyle.GAME_PAD_FOUR_WAY_FIRE ? gamePadHeightFourWay : 0)

		;
	}

	/**
	 * Returns false without pressing anything when the touch lies above the strip. Inside it, an x
	 * left of border1 goes to the directional handler, an x right of it fires, and an x exactly on
	 * border1 releases all game keys.
	 */
	boolean checkTouchForFourWayGamepad(int touchX, int touchY) {
		boolean isTouchInGamepadArea = true;
		int touchAreaBeginY = GdxWrapper.getInstance().screenHeight - getGamePadHeight();
		if (touchY < touchAreaBeginY) {
			isTouchInGamepadArea = false;
		} else {
			if (touchX < border1) {
				handleGamepadTouchArea(touchX, touchY);
				pad1Pressed = true;
			} else if (touchX > border1) {
				control.keyPressed(GdxWrapper.Key.FIRE);
				pad2Pressed = true;
			} else {
				control.releaseGameActionKeys();
			}
		}
		return isTouchInGamepadArea;
	}

	/**
	 * Picks a direction by which side of the two diagonals through the left pad's centre the touch
	 * lies on, comparing touchY - touchX with n1 and touchY + touchX with n2. Example with border1
	 * = 160, screenHeight = 320 and height 50: the centre is (80, 295), n1 = 215 and n2 = 375. A
	 * touch at (80, 280) gives 200 and 360, both smaller, so UP; a touch at (20, 295) gives 275
	 * and 315, so LEFT. A touch exactly on a diagonal presses nothing.
	 */
	private void handleGamepadTouchArea(int touchX, int touchY) {
		int xRight = border1;
		int h = getGamePadHeight();
		int x = xRight / 2;
		int y = GdxWrapper.getInstance().screenHeight - h / 2;
		int n1 = y - x;
		int n2 = y + x;
		int np1 = touchY - touchX;
		int np2 = touchY + touchX;
		if (np1 < n1 && np2 < n2) {
			control.keyPressed(GdxWrapper.Key.UP);
		}
		if (np1 > n1 && np2 > n2) {
			control.keyPressed(GdxWrapper.Key.DOWN);
		}
		if (np1 > n1 && np2 < n2) {
			control.keyPressed(GdxWrapper.Key.LEFT);
		}
		if (np1 < n1 && np2 > n2) {
			control.keyPressed(GdxWrapper.Key.RIGHT);
		}
	}

	/**
	 * Splits the strip into four bands using the borders from the last draw. The bands are open
	 * intervals, so a touch exactly on a border, at x <= 0 or at x >= fixedW releases all game
	 * keys instead of pressing one. Returns false only when the touch is above the strip.
	 */
	boolean checkTouchForJnRGamepad(int touchX, int touchY) {
		boolean isTouchInGamepadArea = true;
		int touchAreaBeginY = GdxWrapper.getInstance().screenHeight - getGamePadHeight();
		if (touchY < touchAreaBeginY) {
			isTouchInGamepadArea = false;
		} else {
			if (touchX > 0 && touchX < border1) {
				control.keyPressed(GdxWrapper.Key.LEFT);
				pad1Pressed = true;
			} else if (touchX > border1 && touchX < border2) {
				control.keyPressed(GdxWrapper.Key.RIGHT);
				pad2Pressed = true;
			} else if (touchX > border2 && touchX < border3) {
				control.keyPressed(GdxWrapper.Key.FIRE);
				pad3Pressed = true;
			} else if (touchX > border3 && touchX < GdxWrapper.getInstance().fixedW) {
				control.keyPressed(GdxWrapper.Key.UP);
				pad4Pressed = true;
			} else {
				control.releaseGameActionKeys();
			}
		}
		return isTouchInGamepadArea;
	}

	public void showFourWayGamepad() {
		// A pad is drawn in the highlight colour while its flag is set by the touch checks.
		Color pad1Color = gamepadPadColor;
		Color pad2Color = gamepadPadColor;
		if (pad1Pressed) {
			pad1Color = gamepadHighlightColor;
		}
		if (pad2Pressed) {
			pad2Color = gamepadHighlightColor;
		}
		int gamePadHeight = getGamePadHeight();
		int space = 3;
		int controlCnt = 2;
		// Splits the client width into two pads with three gaps of 3 pixels: a width of 240 gives
		// (240 - 9) / 2 = 115, so border1 = 121.
		int padWidth = (GdxWrapper.getInstance().clientScreenWidth - space * (controlCnt + 1)) / controlCnt;
		// The background spans the full width at the bottom of the client screen; each pad is
		// inset by space on all sides, hence a height of gamePadHeight - 2 * space.
		drawGamePadPad(0, GdxWrapper.getInstance().clientScreenHeight, GdxWrapper.getInstance().clientScreenWidth,
				gamePadHeight, "", gamepadBGColor);
		drawGamePadPad(space, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"O", pad1Color);
		border1 = space + padWidth + space;
		drawGamePadPad(border1, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"ACTION", pad2Color);
	}

	public void showJnRGamepad() {
		Color pad1Color = gamepadPadColor;
		Color pad2Color = gamepadPadColor;
		Color pad3Color = gamepadPadColor;
		Color pad4Color = gamepadPadColor;
		if (pad1Pressed) {
			pad1Color = gamepadHighlightColor;
		}
		if (pad2Pressed) {
			pad2Color = gamepadHighlightColor;
		}
		if (pad3Pressed) {
			pad3Color = gamepadHighlightColor;
		}
		if (pad4Pressed) {
			pad4Color = gamepadHighlightColor;
		}
		int gamePadHeight = getGamePadHeight();
		int space = 3;
		int controlCnt = 4;
		// Four pads with five gaps: a width of 240 gives (240 - 15) / 4 = 56, so border1 = 62,
		// border2 = 121 and border3 = 180, each the left edge of the next pad.
		int padWidth = (GdxWrapper.getInstance().clientScreenWidth - space * (controlCnt + 1)) / controlCnt;
		drawGamePadPad(0, GdxWrapper.getInstance().clientScreenHeight, GdxWrapper.getInstance().clientScreenWidth,
				gamePadHeight, "", gamepadBGColor);
		drawGamePadPad(space, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"LEFT", pad1Color);
		border1 = space + padWidth + space;
		drawGamePadPad(border1, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"RIGHT", pad2Color);
		border2 = space + padWidth + space + padWidth + space;
		drawGamePadPad(border2, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"FIRE", pad3Color);
		border3 = space + padWidth + space + padWidth + space + padWidth + space;
		drawGamePadPad(border3, GdxWrapper.getInstance().clientScreenHeight + space, padWidth, gamePadHeight - 2 * space,
				"JUMP", pad4Color);
	}

	/**
	 * Coordinates are relative to the client area and are shifted by its top-left offset; the
	 * label is centred in the rectangle, and the background is drawn with an empty label.
	 */
	private void drawGamePadPad(int x, int y, int w, int h, String label, Color color) {
		int padX = x + GdxWrapper.getInstance().getTopLeftX();
		int padY = y + GdxWrapper.getInstance().getTopLeftY();

		GdxWrapper.getInstance().renderRect(padX, padY, w, h, color);
		int centerX = padX + w / 2;
		int centerY = padY + h / 2;
		GdxWrapper.getInstance().renderFontCentered(label, gamepadFontColor, 1, centerX,
				centerY);
	}

	/**
	 * Clears every highlight. TouchControl calls this whenever it releases the game keys, so a pad
	 * stays lit only while a touch presses it again.
	 */
	void resetPads() {
		pad1Pressed = false;
		pad2Pressed = false;
		pad3Pressed = false;
		pad4Pressed = false;
	}

}
