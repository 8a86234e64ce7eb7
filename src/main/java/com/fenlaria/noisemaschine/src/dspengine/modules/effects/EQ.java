/*
 * Declares an empty class with no fields or methods.
 */
package com.fenlaria.noisemaschine.src.dspengine.modules.effects;

public class EQ {

}
