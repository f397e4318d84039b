/*
 * Static accelerometer state for the whole process: startSensors replaces any earlier registration
 * with one shared AccelerometerListener at game rate, stopSensors removes it, and tiltListener
 * holds the single receiver of the tilt.
 */
package com.torvifen.goo;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Process-wide accelerometer state: registers AccelerometerListener and names who gets the tilt.
 */
public class AppState {
  static TiltListener tiltListener;
  private static SensorManager sensorManager;
  private static final AccelerometerListener listener = new AccelerometerListener();
  private static boolean supported;

  public static void startSensors(SensorManager manager) {
    // Unregisters first, so repeated calls never leave the listener registered twice.
    stopSensors();
    sensorManager = manager;
    // A null manager or a device without an accelerometer leaves supported false and nothing
    // registered, while sensorManager still holds the given manager.
    Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    supported = sensor != null;
    if (supported) {
      manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }
  }

  public static void stopSensors() {
    if (sensorManager != null) {
      sensorManager.unregisterListener(listener);
      sensorManager = null;
    }
  }

  public static void setTiltListener(TiltListener tilt) {
    tiltListener = tilt;
  }

  public static boolean isSupported() {
    return supported;
  }
}
