/*
 * Receives accelerometer readings along the x, y and z axes.
 */
package com.torvifen.goo;

public interface TiltListener {
  void onTilt(float x, float y, float z);
}
