package com.elcobit.noisemaschine;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenlaria.noisemaschine.gdxwrapper.ExampleGdxGame;

/**
 * Desktop start: opens the synth in a window of GdxWrapper's fixed 960x540.
 */
public class NoiseMaschine {

	// InfernoMain records to hard disc only when started from here
	public static boolean isDesktopLauncher = false;

	public static void main(String[] args) {
		isDesktopLauncher = true;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(960, 540);
		new Lwjgl3Application(new ExampleGdxGame(), config);
	}
}
