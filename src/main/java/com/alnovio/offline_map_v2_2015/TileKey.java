/*
 * Mutable holder of tile coordinates, zoom and a download flag. It defines no equals or hashCode,
 * so two keys compare by identity.
 */
package com.alnovio.offline_map_v2_2015;

/**
 * Identifies one map tile. DownloadService fills x, y, zoom and downloaded for the tiles it
 * fetches; the 3D TileGroup fills tileX, tileY, posX and posY for its duplicate checks.
 */
public class TileKey {
    public float x, y;
    public int zoom;
    public boolean downloaded = false;
    public float tileX, tileY;
    public float posX, posY;
}
