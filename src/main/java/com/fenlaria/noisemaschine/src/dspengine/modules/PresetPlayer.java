/*
 * Its constructor takes a private nested Context, which only PresetPlayer can create.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class PresetPlayer
{
	private class Context
	{
		private Context()
		{
		}
	}
	public PresetPlayer(Context c,int chx)
	{
	}
	public void play()
	{
	}
	public void stop()
	{
	}
}
