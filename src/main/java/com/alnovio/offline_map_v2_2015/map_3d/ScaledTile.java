/*
 * Builds the mesh in the constructor: four corner vertices, two triangles that share vertices 0
 * and 2, and one texture pair per corner, each passed to Tile's setters.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

/**
 * A flat tile quad of the given size, its origin at the south-west corner. The two triangles wind
 * clockwise as seen from the camera above, as Tile.draw expects; texture row 0 (north) is at the top.
 */
public class ScaledTile extends Tile {

  public ScaledTile(float width, float height) {
    setVertices(new float[] {
        0f, 0f, 0f,
        0f, height, 0f,
        width, height, 0f,
        width, 0f, 0f });
    setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
    // Each texture pair belongs to the vertex at the same index; for example vertex 1 at (0,
    // height) gets (0, 0).
    setTexCoords(new float[] {
        0f, 1f,
        0f, 0f,
        1f, 0f,
        1f, 1f });
  }
}
