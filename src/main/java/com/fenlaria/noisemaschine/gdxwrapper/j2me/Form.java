/*
 * Records a title, concatenates every appended string and keeps only the last added command;
 * setting a listener and draw do nothing.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class Form {

	String text = "";
	String append = "";
	Command command;

	public Form(String s) {
		this.text = s;
	}

	public void append(String s) {
		append += s;
	}

	public void setCommandListener(GameCanvas arcadeCanvas) {
	}

	public void addCommand(Command c) {
		command = c;
	}

	public void draw() {
	}

	private class GameCanvas {
	}
}
