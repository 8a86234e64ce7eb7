/*
 * Holds a mutable pair of integer coordinates, both starting at zero.
 */
package com.fenlaria.noisemaschine.gdxwrapper;

public class Point{
	public int x = 0;
	public int y = 0;
	public Point(int x, int y){
		this.x = x;
		this.y = y;
	}
}
