/*
 * Declares an empty public class in the modules package.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules;

public class MixExample
{
}
