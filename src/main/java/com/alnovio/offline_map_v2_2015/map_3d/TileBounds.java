package com.alnovio.offline_map_v2_2015.map_3d;

// Object for storing the lat-long bounds of a tile
class TileBounds {
  double north;
  double south;
  double east;
  double west;
  final MapControl mapControl;
  
  TileBounds(MapControl mapControl)
  {
    this.mapControl = mapControl;
  }
}
