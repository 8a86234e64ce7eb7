/*
 * Translucent rectangle over a given area that tracks whether a touch began inside it. Rendering
 * runs the shared touch handling and then fills the area with red at 0.2 alpha.
 */
package com.fenlaria.noisemaschine.gdxwrapper.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;

public class SideMenu extends TouchRectangle {
	boolean touched;
	static int x = 0;
	
	protected SideMenu(Rectangle area) {
		super(area);
	}
	
	
	@Override
	public void render() {
		super.render();
		GdxWrapper.getInstance().renderRect((int)position.x, (int)position.y, (int)position.width, (int)position.height, new Color(1,0,0,0.2f));
	}
	
	
	@Override
	public void touch (int x, int y, int index) {
		// Only a point inside the area sets touched, and touchEnded clears it again.
		if(position.contains(x, y) )
			touched = true;
		System.out.println("sdfsdf "+x);
	}
	
	@Override
	public void touchEnded() {
		touched = false;
	}
}
