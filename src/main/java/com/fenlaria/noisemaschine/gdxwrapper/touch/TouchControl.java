/*
 * Turns libGDX keyboard, touch and gesture input into GdxWrapper keys sent to the wrapper's
 * client, and forwards rendering and visibility calls to a GamePad it owns. The constructor makes
 * this object the listener of a GestureDetector set as the input processor, so tap, fling and
 * touchDown arrive as events, while handleInput polls touches and keys once per call. Outside menu
 * mode, each handleInput call first releases the game keys, so held keys and touches are reported
 * as a fresh press on every pass. With menuInput set, previousKey lets a key through only once
 * until it is released.
 */
package com.fenlaria.noisemaschine.gdxwrapper.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper.Key;
import com.fenlaria.noisemaschine.gdxwrapper.j2me.Debug;

/**
 * Translates touch input, gestures and hardware keys into GdxWrapper keys,
 * optionally drawing an on-screen gamepad.
 */
public class TouchControl implements GestureDetector.GestureListener {
	public enum TouchStyle {
		TOUCH_GESTURES_TWO_HAND, // left half of the screen steers, right half fires
		TOUCH_GESTURES_ONE_HAND, // flings steer, taps fire
		/**
		 * Four pads: LEFT, RIGHT, FIRE and UP, the last labelled JUMP.
		 */
		GAME_PAD_JNR,
		/**
		 * The left pad splits into four directions along its diagonals; the right pad fires.
		 */
		GAME_PAD_FOUR_WAY_FIRE,
		NO_TOUCH_HANDLING, // touches are passed on to the client unchanged
	}

	/**
	 * Menu mode reports each key once per press through previousKey, skips releasing game keys at
	 * the start of each pass, and makes taps return unconsumed instead of firing.
	 */
	public boolean menuInput = false;

	private boolean simulateSoftkeys = false;

	/**
	 * Last touch position stored by detectGameGestures, used both for the change check and for the
	 * movement direction in two-hand mode.
	 */
	private int prevTouchX;
	private int prevTouchY;

	// Used to avoid multiple menu keys
	private Key previousKey = Key.NONE;

	/**
	 * Package-private so that GamePad can read it in its constructor.
	 */
	TouchStyle touchStyle;
	private GamePad gamePad;

	public boolean isGamePadEnabled() {
		return touchStyle == TouchStyle.GAME_PAD_JNR || touchStyle == TouchStyle.GAME_PAD_FOUR_WAY_FIRE;
	}

	public TouchControl(TouchStyle touchStyle) {
		this.touchStyle = touchStyle;

		gamePad = new GamePad(this);
		GestureDetector gestureDetector = new GestureDetector(this);
		// Replaces any input processor set before; touch positions are still polled separately in
		// handleInput.
		Gdx.input.setInputProcessor(gestureDetector);
	}

	public void handleInput() {
		// Outside menu mode this releases every game key and clears the pad highlights, so
		// anything still held must be pressed again later in this same pass.
		releaseGameActionKeys();
		Gdx.input.setCatchMenuKey(false);
		Gdx.input.setCatchBackKey(true);

		// In menu mode, a BACK still held from the previous pass makes allowKey fail, and the
		// whole pass ends here, skipping touch and key handling. Outside menu mode, BACK is
		// accepted on every pass.
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			if(!allowKey(Key.BACK)) return;
			Debug.out("Escape");
			if (GdxWrapper.getInstance().gdxWrapperClient.allowExit()) {
				// Cleanly exit the game
				Gdx.app.exit();
				// Force to exit anyway!
				System.exit(0);
			} else {
				// allowKey above already let BACK through once
				GdxWrapper.getInstance().gdxWrapperClient.keyPressed(Key.BACK);
			}
		}

		/*
		 * Touch handling - while touched, the arrow and fire keys are ignored
		 */
		if (Gdx.input.isTouched(0) || Gdx.input.isTouched(1) || Gdx.input.isTouched(2)) {
			// Up to three pointers are handled, each routed through touch() by style, so each
			// finger can press its own key.
			if (Gdx.input.isTouched(0)) {
				processTouchInput(0);
			}
			if (Gdx.input.isTouched(1)) {
				processTouchInput(1);
			}
			if (Gdx.input.isTouched(2)) {
				processTouchInput(2);
			}
		} else {
			// Reached only when no pointer is down; the client is told that the touch ended on
			// every such pass.
			GdxWrapper.getInstance().gdxWrapperClient.touchEnded();
			/*
			 * Key handling
			 */

			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				keyPressed(Key.LEFT);
			}
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				keyPressed(Key.RIGHT);
			}
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				keyPressed(Key.UP);
			}
			if (Gdx.input.isKeyPressed(Keys.DOWN)) {
				keyPressed(Key.DOWN);
			}
			if (Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
				keyPressed(Key.FIRE);
			}

			// Releases are sent on every pass for keys that are up; in menu mode keyReleased acts
			// only for the key recorded in previousKey.
			if (!Gdx.input.isKeyPressed(Keys.LEFT)) {
				keyReleased(Key.LEFT);
			}
			if (!Gdx.input.isKeyPressed(Keys.RIGHT)) {
				keyReleased(Key.RIGHT);
			}
			if (!Gdx.input.isKeyPressed(Keys.UP)) {
				keyReleased(Key.UP);
			}
			if (!Gdx.input.isKeyPressed(Keys.DOWN)) {
				keyReleased(Key.DOWN);
			}
			if (!Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
				keyReleased(Key.FIRE);
			}

			// BACK and the soft keys have no polled release here, so each is released only when it
			// was the last key recorded.
			if (previousKey == Key.BACK) {
				keyReleased(Key.BACK);
			}
			if (previousKey == Key.LSK) {
				keyReleased(Key.LSK);
			}
			if (previousKey == Key.RSK) {
				keyReleased(Key.RSK);
			}
		}

	}

	/**
	 * Returns false only in menu mode, when key equals the recorded previousKey; otherwise it
	 * records key. Example in menu mode: LEFT pressed with the record at NONE is allowed and
	 * recorded, blocked on later passes while held, and allowed again once keyReleased(LEFT)
	 * resets the record to NONE.
	 */
	private boolean allowKey(Key key) {
		boolean allow = true;
		if (menuInput) {
			/*
			 * If the same key is still pressed, ignore it, so a key is only reported
			 * once between two releases
			 */
			if (previousKey != Key.NONE && (previousKey == key)) {
				allow = false;
			} else {
				previousKey = key;
			}
		} else {
			previousKey = key;
		}

		return allow;
	}

	/**
	 * Outside menu mode every press reaches the client, including repeats on consecutive passes.
	 */
	void keyPressed(Key key) {
		if (menuInput) {
			if (allowKey(key)) {
				GdxWrapper.getInstance().gdxWrapperClient.keyPressed(key);
			}
		} else {
			GdxWrapper.getInstance().gdxWrapperClient.keyPressed(key);
		}
	}

	/**
	 * In menu mode only the recorded key is released and the record cleared, so releasing any
	 * other key sends nothing; outside menu mode every release is sent.
	 */
	private void keyReleased(Key key) {

		if (menuInput) {
			if (previousKey == key) {
				previousKey = Key.NONE;

				GdxWrapper.getInstance().gdxWrapperClient.keyReleased(key);
			}

		} else {
			GdxWrapper.getInstance().gdxWrapperClient.keyReleased(key);
		}
	}

	/*
	 * Touch handling
	 */

	private void processTouchInput(int index) {
		Vector2 touchPos = new Vector2();
		touchPos.set(Gdx.input.getX(index), Gdx.input.getY(index));
		touch(touchPos);
	}

	private void touch(Vector2 touchPos) {

		if (GdxWrapper.getInstance().isScreenResizingEnabled) {
			// Transform device coordinates to virtual coordinates
			GdxWrapper.getInstance().viewport.unproject(touchPos);
			// This reduces to touchPos.x - topLeftX, and ty to convertYAxis(y) - topLeftY, giving
			// coordinates relative to the client area. With fixedW 240 and topLeftX 40, an
			// unprojected x of 100 becomes 240 - (40 - 100 + 240) = 60.
			int tx = GdxWrapper.getInstance().fixedW
					- (int) (GdxWrapper.getInstance().getTopLeftX() - touchPos.x + GdxWrapper.getInstance().fixedW);
			int ty = GdxWrapper.getInstance().fixedH
					- (GdxWrapper.getInstance().getTopLeftY() - GdxWrapper.getInstance().convertYAxis((int) touchPos.y)
							+ GdxWrapper.getInstance().fixedH);
			touchPos.x = tx;
			touchPos.y = ty;
		}

		// NO_TOUCH_HANDLING hands the position to the client, gesture styles go to
		// detectGameGestures, and pad styles go to the matching GamePad check.
		if (touchStyle == TouchStyle.NO_TOUCH_HANDLING) {
			GdxWrapper.getInstance().gdxWrapperClient.touch((int) touchPos.x, (int) touchPos.y);
		} else if (isGamePadEnabled() == false) {
			detectGameGestures((int) touchPos.x, (int) touchPos.y);
		} else {
			if (touchStyle == TouchStyle.GAME_PAD_JNR) {
				gamePad.checkTouchForJnRGamepad((int) touchPos.x, (int) touchPos.y);
			} else if (touchStyle == TouchStyle.GAME_PAD_FOUR_WAY_FIRE) {
				gamePad.checkTouchForFourWayGamepad((int) touchPos.x, (int) touchPos.y);
			}
		}

		if (simulateSoftkeys && isGamePadEnabled()) {
			handleSoftkeySimulation((int) touchPos.x, (int) touchPos.y);
		}
	}

	/**
	 * Acts only when the position differs from the stored one. In menu mode, the screen halves
	 * select RIGHT or LEFT. In two-hand mode, the right half fires and returns without storing the
	 * position; on the left half, the larger change from the previous sample picks the axis, with
	 * a tie counting as vertical. For example, moving from (50, 100) to (40, 103) gives 10 against
	 * 3, so LEFT. In one-hand mode the position is only stored.
	 */
	private void detectGameGestures(int x, int y) {
		if (prevTouchX != x || prevTouchY != y) {
			if (menuInput) {
				if (!checkCustomMenuCol(x, y)) {
					if (x > GdxWrapper.getInstance().fixedW / 2) {
						keyPressed(GdxWrapper.Key.RIGHT);
					} else {
						keyPressed(GdxWrapper.Key.LEFT);
					}
				}
			} else {
				if (touchStyle == TouchStyle.TOUCH_GESTURES_TWO_HAND) {
					if (x > GdxWrapper.getInstance().fixedW / 2) {
						// One hand touch for shooting
						if (!menuInput) {
							keyPressed(GdxWrapper.Key.FIRE);
						}
						return;
					}

					int diffHor = Math.abs(prevTouchX - x);
					int diffVer = Math.abs(prevTouchY - y);

					if (diffHor > diffVer) {
						if (prevTouchX > x) {
							// Moving to left
							keyPressed(GdxWrapper.Key.LEFT);
						} else {
							keyPressed(GdxWrapper.Key.RIGHT);
						}
					} else {
						if (prevTouchY > y) {
							keyPressed(GdxWrapper.Key.UP);
						} else {
							keyPressed(GdxWrapper.Key.DOWN);
						}
					}
				}

				prevTouchX = x;
				prevTouchY = y;
			}
		}

	}

	private boolean checkCustomMenuCol(int touchX, int touchY) {
		boolean useCustomCols = false;
		if (isGamePadEnabled()) {
		}

		if (!menuInput) {
			// Not menu input
			useCustomCols = false;
		}

		if (useCustomCols) {
			return true;
		}

		return false;
	}

	/**
	 * Does nothing in menu mode, leaving the keys and pad highlights as they are.
	 */
	void releaseGameActionKeys() {
		if (!menuInput) {
			keyReleased(GdxWrapper.Key.LEFT);
			keyReleased(GdxWrapper.Key.RIGHT);
			keyReleased(GdxWrapper.Key.UP);
			keyReleased(GdxWrapper.Key.DOWN);
			keyReleased(GdxWrapper.Key.FIRE);
			keyReleased(GdxWrapper.Key.LSK);
			keyReleased(GdxWrapper.Key.RSK);
			keyReleased(GdxWrapper.Key.BACK);
			gamePad.resetPads();
		}
	}

	/*
	 * Software key simulation
	 */

	private void handleSoftkeySimulation(int touchX, int touchY) {
		int y1 = GdxWrapper.getInstance().screenHeight - gamePad.getGamePadHeight() - 50;
		int y2 = GdxWrapper.getInstance().screenHeight - gamePad.getGamePadHeight();
		if (touchY > y1 && touchY < y2) {
			if (touchX < GdxWrapper.getInstance().screenWidth / 2) {
				keyPressed(GdxWrapper.Key.LSK);
			} else {
				keyPressed(GdxWrapper.Key.RSK);
			}
		}
	}

	/*
	 * Gamepad Rendering
	 */

	public void render() {
		// Nothing is drawn for styles without a pad or while the pad is hidden; drawing also sets
		// the pad borders that the touch checks rely on.
		gamePad.render();
	}

	public void showGamepad() {
		gamePad.showGamepad();
	}

	public void hideGamepad() {
		gamePad.hideGamepad();
	}

	public int getGamePadHeight() {
		return gamePad.getGamePadHeight();
	}

	/*
	 * Gesture handling
	 */

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// In two-hand mode, a third or later pointer (index 2 and up) is treated as a tap, with -1
		// as count and button.
		if (touchStyle == TouchStyle.TOUCH_GESTURES_TWO_HAND) {
			if (pointer > 1) {
				tap(x, y, -1, -1);
			}
		}

		// Returning true, will tell other listeners that the touch has been consumed
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		Vector2 touchPos = new Vector2(x, y);

		// Transform device coordinates to virtual coordinates
		GdxWrapper.getInstance().viewport.unproject(touchPos);
		int tx = GdxWrapper.getInstance().fixedW
				- (int) (GdxWrapper.getInstance().getTopLeftX() - touchPos.x + GdxWrapper.getInstance().fixedW);
		int ty = GdxWrapper.getInstance().fixedH
				- (GdxWrapper.getInstance().getTopLeftY() - GdxWrapper.getInstance().convertYAxis((int) touchPos.y)
						+ GdxWrapper.getInstance().fixedH);
		touchPos.x = tx;
		touchPos.y = ty;

		// Returns false, so the detector treats the tap as not consumed, for the left half in
		// two-hand mode, in menu mode and for pad styles. Every other tap presses FIRE, and
		// outside menu mode the next handleInput pass releases it.
		boolean consumed = true;

		if (!checkCustomMenuCol((int) touchPos.x, (int) touchPos.y)) {
			if (touchStyle == TouchStyle.TOUCH_GESTURES_TWO_HAND
					&& touchPos.x < GdxWrapper.getInstance().fixedW / 2) {
				consumed = false;
			} else {
				if (menuInput) {
					consumed = false;
				} else {
					if (isGamePadEnabled()) {
						consumed = false;
					} else {
						keyPressed(GdxWrapper.Key.FIRE);
					}
				}
			}

		}

		return consumed;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Only one-hand mode steers by flings. The larger absolute velocity picks the axis, with a
		// tie counting as vertical, and negative values mean left or up, so velocityX -800 with
		// velocityY 200 gives LEFT.
		if (touchStyle == TouchStyle.TOUCH_GESTURES_ONE_HAND) {
			int hor = (int) Math.abs(velocityX);
			int ver = (int) Math.abs(velocityY);
			
			if (hor > ver) {
				if (velocityX < 0) {
					keyPressed(GdxWrapper.Key.LEFT);
				} else {
					keyPressed(GdxWrapper.Key.RIGHT);
				}
			} else {
				if (velocityY < 0) {
					keyPressed(GdxWrapper.Key.UP);
				} else {
					keyPressed(GdxWrapper.Key.DOWN);
				}
			}
		}

		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
