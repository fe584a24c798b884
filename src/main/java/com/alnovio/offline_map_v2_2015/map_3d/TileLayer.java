/*
 * Keeps a list of items; setBearing receives the same bearing the renderer gives its tiles.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import java.util.Vector;

public class TileLayer {

  private Vector items = new Vector();
  
  TileLayer() {
    
  }
  
  public void setBearing(float bearing) {
    int count = items.size();
    for (int i = 0; i < count; i++) {
    }
  }
}
