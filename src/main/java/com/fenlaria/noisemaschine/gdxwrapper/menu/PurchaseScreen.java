package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

/**
 * Offers the purchase; a tap hands it to the platform's billing and returns to the synth.
 */
public class PurchaseScreen implements Screen {

	private PurchaseHandler purchaseHandler;

	public PurchaseScreen(PurchaseHandler purchaseHandler) {
		this.purchaseHandler = purchaseHandler;
	}

	@Override
	public void render(float delta) {
		GdxWrapper.getInstance().renderBegin();
		GdxWrapper.getInstance().renderFontCentered("Tap to purchase", Color.BLACK, 1,
				GdxWrapper.getInstance().fixedW / 2, GdxWrapper.getInstance().fixedH / 2);
		GdxWrapper.getInstance().renderEnd();

		if (Gdx.input.justTouched()) {
			purchaseHandler.purchase();
			GdxWrapper.getInstance().backToGame();
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	// the platform's billing, handed in by the caller of InfernoMain.openPurchaseScreen
	public interface PurchaseHandler {
		void purchase();
	}
}
