/*
 * Holds the child tiles drawn each frame and a parallel list of TileKeys recording which tile
 * coordinates are present, so MapControl can skip tiles it already has. Culling flags far tiles
 * and drops their keys at once, while the tiles stay until their own draw disposes them and the
 * next TileGroup.draw removes them. The drawing flag is true for the whole of draw so callers can
 * hold off changes.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import android.util.Log;

import com.alnovio.offline_map_v2_2015.TileKey;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class TileGroup extends Tile {

  private Vector<Tile>      tiles    = new Vector<>();
  private ArrayList<TileKey> tileKeys = new ArrayList<>();
  public boolean drawing = false;
  private boolean     enabled  = true;

  public TileGroup() {
  }
  
  public void clear()
  {
    tileKeys.clear();
    tiles.clear();
  }

  public void rotateAll(float rotation)
  {
      int size = tiles.size();
      for (int i = 0; i < size; i++)
      {
          tiles.get(i).setRotation(rotation);
          // If the list changed size during the loop, the bound follows the new size.
          if (size != tiles.size())
          {
              Log.d("MapTile", "Update Compass, number of children has changed");
              size = tiles.size();
              
          }
      }
      
  }
  
  public void removeKey(float tileX, float tileY)
  {
    for(int i=0; i < tileKeys.size(); i++)
    {
        TileKey k = tileKeys.get(i);
        
        if(k.tileX == tileX && k.tileY == tileY)
        {
            tileKeys.remove(k);
        }
    }
  }
  
  /**
   * range / 2 is integer division: with range 7, a tile is culled when it is more than 3 tiles
   * from (tileX, tileY) on either axis, leaving a 7 by 7 block.
   */
  public void cullTiles(float tileX, float tileY, int range) {
    // Flag tiles outside the range around the given tile and drop their keys
    int count = tiles.size();
    for(int i=0;i<count;i++)
    {
        count = count!=tiles.size()?tiles.size():count;
        if(tiles.get(i).tileY - (range / 2) > tileY )
        {
          tiles.get(i).culled = true;
          removeKey(tiles.get(i).tileX, tiles.get(i).tileY);
        }
        else
        {
         if(tiles.get(i).tileY < tileY - (range / 2))
           {
             tiles.get(i).culled = true;
             removeKey(tiles.get(i).tileX, tiles.get(i).tileY);
           }
         else
         {
            if(tiles.get(i).tileX < tileX - (range / 2))
            {
              tiles.get(i).culled = true;
              removeKey(tiles.get(i).tileX, tiles.get(i).tileY);
            }
           else
           {
              if(tiles.get(i).tileX - (range / 2) > tileX)
              {
                tiles.get(i).culled = true;
                removeKey(tiles.get(i).tileX, tiles.get(i).tileY);
              }
           }  
              
         } 
           
      }
    }
  }

  @Override
  public void draw(GL10 gl) {
    drawing = true;
    int count = tiles.size();
    for (int i = 0; i < count; i++)
    {
        // Tiles disposed in the previous frame are removed before any drawing.
        if(tiles.get(i).disposed)
        {
          tiles.remove(i);
          count = tiles.size();
          // The next tile has moved into this index.
          i--;
        }
    }
    for(int i=0;i<count;i++)
    {
        // A tile culled since the last frame deletes its texture and disposes itself here, to be
        // removed in the next frame.
        tiles.get(i).draw(gl);
        if (count != tiles.size())
        {
            Log.d("MapTile", "Draw, number of children has changed");
            count = tiles.size();
            
        }
    }
    drawing = false;
  }
  
  /**
   * Linear scan of the keys: true on the first match, false otherwise.
   */
  public boolean hasTileKey(int x, int y)
  {
    boolean found = false;
    for(int i =0; i< tileKeys.size(); i++)
    {
        TileKey k = tileKeys.get(i);
        
        if(k.tileX == x && k.tileY == y)
        {
            return true;
        }
    }
    
    return found;
  }
  

  /**
   * Does no duplicate check of its own; MapControl calls hasTileKey first. Vector.add always
   * returns true.
   */
  public boolean addTile(Tile child)
  {
    // Add a key for easy duplicate checks
    TileKey k = new TileKey();
    k.posX = child.posX;
    k.posY = child.posY;
    k.tileX = child.tileX;
    k.tileY = child.tileY;
    tileKeys.add(k);
    return tiles.add(child);
  }
  
  // Shift the position of every tile
  public void panTiles(float xDiff, float yDiff) {
    int count = tiles.size();
    for(int i=0; i<count; i++)
       {
      tiles.get(i).posX += xDiff;
      tiles.get(i).posY += yDiff;
      
       }
}
}
