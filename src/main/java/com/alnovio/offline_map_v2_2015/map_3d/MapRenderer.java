/*
 * Draws the tile group with OpenGL ES 1.0 on the GLSurfaceView render thread through a perspective
 * camera that MapControl pans and the bearing rotates. Over the first 50 frames the camera
 * descends from height 10 to 2.5 while its look point moves 7 units along +Y, turning a top-down
 * view into a tilted one. Tile loading, culling and panning arrive through the public methods from
 * outside onDrawFrame, and isDrawing exposes the flag TileGroup.draw holds while it runs.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {

  private final TileGroup tiles;
  private final TileLayer layer;
  private GLSurfaceView surface;
  private static int animFrames = 50;
  /**
   * Static, so shared by every instance; the constructor and reset both zero it.
   */
  private static int frameCount = 0;
  private float spareX = 0.0f;
  private float spareY = 0.0f;
  private float lookOffsetY = 0f;
  private float cameraHeight = 10f;
  private float zoomStep = 0;
  private float tiltStep = 0;
  private int spareCount = 0;
  private float panX = 0f;
  private float panY = 0f;
  /**
   * The eye sits 0.8 below the pan point in Y, so even the first frame looks slightly forward.
   */
  private float cameraBaseY = -0.8f;

  public MapRenderer(Context context, Resources resources, AssetManager assetManager, GLSurfaceView surface) {
	  this.context = context;
    tiles = new TileGroup();
    layer = new TileLayer();
    this.surface = surface;
    // (10 - 2.5) / 50 = 0.15 height per frame, and 7 / 50 = 0.14 look offset per frame.
    zoomStep = (cameraHeight - 2.5f) / animFrames;
    tiltStep = 7f / animFrames;
    frameCount = 0;
  }
  
  /**
   * Restarts the frame count; zoomStep comes from the current cameraHeight, so it is 0 once the
   * camera already sits at 2.5.
   */
  protected void reset()
  {
    zoomStep = (cameraHeight - 2.5f) / animFrames;
    tiltStep = 7f / animFrames;
    frameCount = 0;
  }
  
  public void setBearing(float bearing)
  {
      tiles.rotateAll(bearing);
      layer.setBearing(bearing);
      requestRedraw();
  }
  
  public void setPan(float x, float y)
  {
      panX = x;
      panY = y;
  }
  
  /**
   * range is truncated to int and then halved by TileGroup, so 7 keeps tiles within 3 of (x, y).
   */
  public void cullOutside(float x, float y, float range) {
    tiles.cullTiles(x, y, (int) range);
  }
  
  public void addTile(Tile tile)
  {
    tiles.addTile(tile);
  }
  
  public boolean hasTile(int tileX, int tileY)
  {
    return tiles.hasTileKey(tileX, tileY);
  }
  
  public void clear()
  {
      tiles.clear();
  }
  
  public void panTiles(float x, float y)
  {
      tiles.panTiles(x, y);
  }
  
  public void requestRedraw()
    {
        surface.requestRender();
    }
    
    public void setDirtyRendering()
    {
        surface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
  
  public boolean isDrawing()
  {
      return tiles.drawing;
  }
  
  
  private Context context;


  @Override
  public void onDrawFrame(GL10 gl) {
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      gl.glLoadIdentity();
      // Animate the camera tilt and height over the first frames
      if (frameCount < animFrames) {
        lookOffsetY += tiltStep;
        cameraHeight -= zoomStep;
        frameCount++;
      } else {
        // Once the animation ends, the surface is switched to continuous rendering.
        setDirtyRendering();
      }
      // Eye at (panX, panY - 0.8, height) and target at (panX, panY + lookOffsetY, -1): the first
      // frame looks almost straight down, the last from height 2.5 at a point 7 ahead.
      GLU.gluLookAt(gl, panX, cameraBaseY + panY, cameraHeight, panX, lookOffsetY + panY, -1f, 0, 1, 0);
      tiles.draw(gl);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    gl.glViewport(0, 0, width, height);

    // make adjustments for screen ratio
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    GLU.gluPerspective(gl, 45.0f, ((float) width / height), 0.1f, 1000);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Set the background color to black ( rgba ).
    gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);

    // Enable Smooth Shading, default not really needed.
    gl.glShadeModel(GL10.GL_SMOOTH);

    // Depth buffer setup.
    gl.glClearDepthf(1.0f);

    // Enables depth testing.
    gl.glEnable(GL10.GL_DEPTH_TEST);

    // The type of depth testing to do.
    gl.glDepthFunc(GL10.GL_LEQUAL);

    // Really nice perspective calculations.
    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
  }

}
