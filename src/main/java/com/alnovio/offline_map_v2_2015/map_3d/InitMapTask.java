package com.alnovio.offline_map_v2_2015.map_3d;

// Runnable to initialise the map after some delay
class InitMapTask implements Runnable {
  final Map_3d_Activity_new activity;

  InitMapTask(Map_3d_Activity_new activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.initMap();
  }
}
