/*
 * Forwards each orientation-sensor reading to the map: the azimuth, values[0] in degrees, becomes
 * the bearing through MapControl.setBearing, which re-pans the camera and rotates every tile.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

//  Listen for Orientation values
class OrientationListener implements SensorEventListener {
  final Map_3d_Activity_new activity;

  OrientationListener(Map_3d_Activity_new activity) {
    this.activity = activity;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float azimuth = event.values[0]; // orientation contains: azimuth, pitch and roll

        
        this.activity.mapControl.setBearing  (azimuth);
    }
}
