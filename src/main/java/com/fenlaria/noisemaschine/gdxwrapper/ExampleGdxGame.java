package com.fenlaria.noisemaschine.gdxwrapper;

import com.badlogic.gdx.Game;

/**
 * Platform entry point. Every lifecycle call goes to the GdxWrapper singleton, which is also the
 * only screen.
 */
public class ExampleGdxGame extends Game {

	// paused means the Java VM siuspended, not the game pause. so the
	// GdxWrapperClient.pause and GdxWrapperClient.resume will alwas be called.
	// paused be used to temporary stop the render.
	private boolean paused = false;

	@Override
	public void create() {
		// std GDX code... must be like this!!! though ugly.
		GdxWrapper.getInstance().setGame(this);
		GdxWrapper.getInstance().create();
		setScreen(GdxWrapper.getInstance());
		// MUST BE LAST -> remove the line above and the program will render
		// nothing.
	}

	@Override
	public void render() {
		// While paused, Game.render is skipped, so neither the screen nor the client game loop
		// runs.
		if (!paused) {
			super.render();
		}
	}

	@Override
	public void resize(int width, int height) {
		GdxWrapper.getInstance().resize(width, height);
	}

	@Override
	public void pause() {
		paused = true;
		GdxWrapper.getInstance().pause();
	}

	@Override
	public void resume() {
		paused = false;
		GdxWrapper.getInstance().resume();
	}

	@Override
	public void dispose() {
		GdxWrapper.getInstance().dispose();
	}

}
