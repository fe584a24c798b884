/*
 * A drawable OpenGL ES 1.0 mesh with an optional texture, rotated about Z and placed at posX/posY
 * in the plane z = 1.7. Subclasses supply geometry through the protected setters, which copy
 * arrays into native-order direct buffers as the GL pointer calls need. A bitmap given to
 * setBitmap is only marked pending and becomes a texture in the next draw, on the GL thread. Once
 * culled is set, the next draw deletes the texture and marks the tile disposed for its group to
 * drop.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Tile {

  private FloatBuffer texCoords;
  private Bitmap bitmap;
  private FloatBuffer vertices = null;
  /**
   * While false, draw sets up its state but issues no draw call.
   */
  public boolean loaded = false;
  private ShortBuffer indices = null;
  /**
   * -1 means no texture has been uploaded yet.
   */
  private int textureId = -1;
  public boolean bitmapPending = false;
  private int indexCount = -1;
  private final float[] color = { 1f, 1f, 1.0f, 1.0f };
  private FloatBuffer colors = null;
  public float baseX = 0.0f;
  public float baseY = 0.0f;
  public float baseZ = 0.0f;
  private float scaleX = 1;
  private float scaleY = 1;
  public float posX = 0.0f;
  public float posY = 0.0f;
  public float tileX = 0;
  public float tileY = 0;
  public boolean culled = false;
  public boolean disposed = false;
  private float rotation = 0;
  

  public Tile() {
  }
  
  /**
   * Needs the GL thread with a current context; leaves the new texture bound, with edges clamped
   * in S and repeated in T.
   */
  private void uploadTexture(GL10 gl) {
	  int[] textures = new int[1];
    gl.glGenTextures(1, textures, 0);
    textureId = textures[0];
    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    bitmapPending = true;
  }

  public void draw(GL10 gl) {
    if (culled) { // culled is set by TileGroup.cullTiles
      // Runs once per culled tile, because TileGroup removes disposed tiles before drawing the
      // next frame.
      if(this.textureId !=  -1 &&  this.texCoords != null) 
    	  gl.glDeleteTextures(1, new int[] {this.textureId }, 0);
      disposed = true;
    } else {
    	
      gl.glFrontFace(GL10.GL_CW); 

      //Turn Culling On
      gl.glEnable(GL10.GL_CULL_FACE); 

      //Specify Which Faces To Remove
      gl.glCullFace(GL10.GL_BACK);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);

      gl.glColor4f(color[0], color[1], color[2], color[3]);
      if (colors != null) {
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
      }

      // Done here rather than in setBitmap because texture creation needs the GL thread.
      if (bitmapPending) {
        uploadTexture(gl);
        bitmapPending = false;
      }
      if(this.textureId !=  -1 &&  this.texCoords != null)
       {
          gl.glEnable(GL10.GL_TEXTURE_2D);
          gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
          gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
          gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
       }
      
      gl.glPushMatrix();
      // Rotating before translating turns the position itself, so every tile swings around the
      // origin (the recentre tile) by the same bearing and the grid stays joined.
      gl.glRotatef(this.rotation, 0, 0, 1);
      // The plane z = 1.7 lies between the camera's final height of 2.5 and its target at z = -1.
      gl.glTranslatef( this.posX,this.posY, 1.7f);
      
      if(loaded)
           gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glPopMatrix();
      if(this.textureId !=  -1 &&  this.texCoords != null)
       {
    	  gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	  gl.glDisable(GL10.GL_TEXTURE_2D);
       }

      gl.glDisable(GL10.GL_CULL_FACE);
    }
  }

  protected void setVertices(float[] vertices) {
    // Float.SIZE / 8 is 4 bytes per float, e.g. 12 floats need 48 bytes; position(0) lets GL read
    // from the start.
    ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * (Float.SIZE / 8));
    buffer.order(ByteOrder.nativeOrder());
    this.vertices = buffer.asFloatBuffer();
    this.vertices.put(vertices);
    this.vertices.position(0);
  }

  protected void setIndices(short[] indices) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(indices.length * (Short.SIZE / 8));
    buffer.order(ByteOrder.nativeOrder());
    this.indices = buffer.asShortBuffer();
    this.indices.put(indices);
    this.indices.position(0);
    // Count passed to glDrawElements; it stays -1 until this runs.
    indexCount = indices.length;
  }
  
  public void setRotation(float degrees)
  {
      rotation = degrees;
  }

  protected void setTexCoords(float[] texCoords) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(texCoords.length * (Float.SIZE / 8));
    buffer.order(ByteOrder.nativeOrder());
    this.texCoords = buffer.asFloatBuffer();
    this.texCoords.put(texCoords);
    this.texCoords.position(0);
  }
  
  public void setPosition(float relativeX, float relativeY)
  {
      posX = relativeX;
      posY = relativeY;
  }
  
  public void setTileCoords(float xTile, float yTile)
  {
	  this.tileX = xTile;
      this.tileY =  yTile;
  }


}
