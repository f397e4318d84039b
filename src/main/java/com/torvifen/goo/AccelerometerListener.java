package com.torvifen.goo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
  private long timestamp = 0L;
  private float accelX = 0.0f;
  private float accelY = 0.0f;
  private float accelZ = 0.0f;

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) { }

  @Override
  public void onSensorChanged(SensorEvent event) {
    /*
   * Record the accelerometer data and its timestamp, then pass the values on to the tilt listener.
   */
    timestamp = event.timestamp;
    accelX = event.values[0];
    accelY = event.values[1];
    accelZ = event.values[2];
    // AppState.tiltListener must be set before the sensor fires, or this call throws. The
    // timestamp is kept but not forwarded.
    AppState.tiltListener.onTilt(accelX, accelY, accelZ);
  }
}
