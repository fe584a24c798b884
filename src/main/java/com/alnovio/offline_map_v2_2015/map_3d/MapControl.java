/*
 * Converts a latitude and longitude into zoom-18 slippy-map tile coordinates, keeps a square grid
 * of tiles around that tile loaded into the renderer from the osmdroid tile cache on external
 * storage, and pans and rotates the view to the exact position and compass bearing. setRenderer
 * must run first, since initialize and setLocation only log until it has. initialize then fixes
 * the grid size, margin and recentre origin, and each later setLocation reloads the grid around
 * the new fix. Tiles are placed relative to the recentre tile (recenterX, recenterY); when the
 * current tile drifts more than margin tiles away, every loaded tile is shifted and the origin
 * moves. Loading and panning are skipped while the renderer reports that it is drawing.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.zip.ZipFile;

public class MapControl {

  /**
   * Every tile coordinate uses zoom 18, a grid of 2^18 = 262144 tiles per axis.
   */
  private static int tileZoom = 18;
  /**
   * Edge length given to each new ScaledTile, in the renderer's world units.
   */
  private static float tileSize = 1;
  private static float tileSpacing = 1;
  double latitude;
  double longitude;
  int tileX;
  int tileY;
  float minTileX;
  float maxTileX;
  float minTileY;
  float maxTileY;
  private MapRenderer renderer;
  private Context context;
  /**
   * Grid width and height in tiles, replaced by initialize; an odd value centres the grid on the
   * current tile, e.g. 7 spans tileX - 3 to tileX + 3.
   */
  private float visibleCols = 5;
  private ZipFile slot2Zip;
  private ZipFile slot1Zip;
  private ZipFile slot3Zip;
  private ZipFile slot4Zip;
  private ZipFile slot5Zip;
  private float visibleRows = 5;
  /**
   * Tiles the current tile may drift from the recentre tile before recenterIfNeeded shifts the
   * map; initialize sets it to visibleCols + 1, so 8 for a 7-wide grid.
   */
  private int margin = 0;
  /**
   * Tile coordinates of the tile drawn at the renderer's origin; set by initialize and moved by
   * recenterIfNeeded.
   */
  private float recenterX = 0;
  private float recenterY = 0;
  /**
   * initialize and setLocation only log while this is false.
   */
  private boolean initialised = false;
  /**
   * Compass bearing in degrees; panToPosition rotates the pan offset by its negative.
   */
  float bearing = 0f;
  
  /**
   * Hands over the activity's renderer; from then on initialize and setLocation load tiles into
   * it.
   */
  void setRenderer(MapRenderer renderer) {
    this.renderer = renderer;
    this.initialised = true;
  }

  /**
   * Longitude of a tile's west edge: x / 2^z of the full 360 degrees, shifted to start at -180; at
   * z 18, x 131072 gives 0.
   */
  static double tileToLongitude(final int x, final int z) {
	    return x / Math.pow(2.0D, z) * 360.0D - 180.0D;
	  }
  /**
   * Web Mercator row for a latitude, counted from the north; latitude 0 at zoom 18 gives log(tan 0
   * + 1 / cos 0) = 0, so (1 - 0) / 2 * 262144 = 131072.
   */
  private int latitudeToTileY(double lat, int zoom) {
    return (int) Math.floor((1 - Math.log(Math.tan(lat * Math.PI / 180) + 1 / Math.cos(lat * Math.PI / 180)) / Math.PI) / 2
                    * Math.pow(2, zoom));
    }
  /**
   * Inverse of latitudeToTileY, giving the latitude of a row's north edge; the constant is 2π, so
   * y = 2^(z-1) gives n = 0 and latitude 0.
   */
  static double tileToLatitude(final int y, final int z) {
	    double n = Math.PI - 6.283185307179586D * y / Math.pow(2.0D, z);

	    return Math.toDegrees(Math.atan(Math.sinh(n)));
	  }
  // Convert longitude to the x coordinate for the tile
  private int longitudeToTileX(double lon, double tileZoom) {
    // Longitude 0 at zoom 18 gives 180 / 360 * 262144 = 131072; floor keeps the tile whose west
    // edge is at or left of the longitude.
    return (int) Math.floor((lon + 180) / 360 * Math.pow(2, tileZoom));
    }
  
  /**
   * At most one axis is recentred per call, tested in the order south, north, east, west; each
   * shift moves all tiles by margin + 1 and makes the current tile the new origin. Example with
   * margin 8 and recenterY 100: tileY 109 gives 101 > 100, so tiles move +9 in Y and recenterY
   * becomes 109.
   */
  private void recenterIfNeeded()
  {
	  if(tileY -margin > recenterY)
	  {
		  Log.d("Mapcontrol", "1. Recenter required");

		  renderer.panTiles(0, margin +1);
		  recenterY = tileY;
	  }
	  else 
		  if(tileY < recenterY - margin)
		  {
			  Log.d("Mapcontrol", "2. Recenter required");

			  renderer.panTiles(0, -(margin + 1));
			  recenterY = tileY;
			  
		  }
		  else if(recenterX < tileX - margin)
		  {
			  Log.d("Mapcontrol", "3. Recenter required");

			  renderer.panTiles(-(margin + 1), 0);
			  recenterX = tileX;
			  
		  }
		  else if(recenterX - margin > tileX)
		  {
			  Log.d("Mapcontrol", "4. Recenter required");

			  renderer.panTiles(margin + 1, 0);
			  recenterX = tileX;
			  
		  }
  }
  
  // Load a grid of tiles from the set location coordinates
  private void loadVisibleTiles() {
    // A call that arrives while TileGroup.draw runs loads and culls nothing; the grid catches up
    // on the next call.
    if (!renderer.isDrawing()) {
      // Recentring first means the new tiles below get positions relative to the updated origin.
      recenterIfNeeded();
      for (int row = 0; row < this.visibleRows; row++) {
        for (int col = 0; col < this.visibleCols; col++) {
          int x = (int) minTileX + col;
          int y = (int) minTileY + row;
          // Coordinates already keyed are left alone; culled tiles have had their keys removed, so
          // they are rebuilt if they come back into range.
          if (!renderer.hasTile(x,y)) {
            ScaledTile tile = new ScaledTile(tileSize, tileSize);
            // Y is recenterY - y because tile rows grow southward while the renderer's Y grows
            // upward.
            tile.setPosition(x- recenterX, recenterY - y);
            tile.setTileCoords(x,y);
            // Cache layout is zoom/x/y.png.tile, e.g. external storage followed by
            // /osmdroid/tiles/Mapnik/18/131072/131072.png.tile.
            String osmdroidPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/osmdroid" 
            		+ "/tiles/Mapnik/" +  tileZoom   + "/" + x + "/" + y + ".png.tile" ;
            boolean foundInCache = (new File(osmdroidPath)).exists();
            	
            	//Get the tile from OSM droid file cache
            	if(foundInCache)
            	{
            		Log.d("MapControl","Map image found in osm droid - loading directly from cache" + osmdroidPath);
            		BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(osmdroidPath, options);
                    if (bitmap != null) {
                	    tile.setBitmap(bitmap);
                	  }
                    // Set even when decoding returns null, so Tile.draw still draws the tile,
                    // without a texture; tiles with no cache file are added but stay unloaded and
                    // are not drawn.
                    tile.loaded = true;
            	}
              
            renderer.addTile(tile);
          }
        }
      }
      // Flags tiles more than visibleCols / 2 (integer) tiles from the current tile on either axis
      // for disposal.
      renderer.cullOutside(tileX, tileY, visibleCols);
    }
  }
  
  // Pan the map based on lat/long difference to tile bounds
  public void panToPosition() {
	  // Points the camera at the exact position inside the current tile, measured from the
	  // recentre origin and rotated by the bearing.
	  if(!renderer.isDrawing())
	  {
		    // Get the north + South lat for the tile
		      TileBounds bounds = new TileBounds(this);
		      bounds.north = tileToLatitude(tileY, tileZoom);
		      bounds.south = tileToLatitude(tileY + 1, tileZoom);
		      bounds.west = tileToLongitude(tileX, tileZoom);
		      bounds.east = tileToLongitude(tileX +1, tileZoom);
		      // Longitude and latitude spans of the tile
		      double tileLongSpan = bounds.east - bounds.west;
		      double tileLatSpan = (bounds.north - bounds.south);
		      // How far are we now from the tile's west and south edges
		      double longDiff = longitude - bounds.west; 
		      double latDiff = latitude -  bounds.south;
		      // Fraction across the tile from its west edge plus the tile's offset from the
		      // origin; half way across tile recenterX + 2 gives 2.5.
		      double offsetX = (longDiff / tileLongSpan) +  tileX - (recenterX);
		      // The terms reduce to latDiff / tileLatSpan + recenterY - tileY: the fraction up
		      // from the south edge plus the row offset, positive northward.
		      double offsetY = (latDiff / tileLatSpan) +  tileY + (recenterY - tileY)- recenterY + (recenterY - tileY);
		      // Compute magnitude and angle
		      double mag = Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2));
		      double angle, newAngle,newOffsetX, newOffsetY;
		    	      // Both branches rotate (offsetX, offsetY) by -bearing; with bearing 0 each
		    	      // returns the offset unchanged, e.g. (0.6, -0.8) has mag 1, acos(0.6) has
		    	      // sine 0.8, and the sign flip restores -0.8.
		    	      if(offsetY >=0)
		    	      {
		    	    	  // Angle measured from the +Y axis, which asin can express because
		    	    	  // offsetY is not negative here.
		    	    	  angle = Math.asin(offsetX / mag);
		    	    	  newAngle = Math.toRadians(-this.bearing);
		    	    	  newAngle = angle + newAngle;
		    	    	  newOffsetX = mag *  Math.sin(newAngle);
		    	    	  newOffsetY = mag * Math.cos(newAngle);
		    	    	  if(offsetY < 0) newOffsetY = newOffsetY *-1;
		    	    	  renderer.setPan((float)newOffsetX, (float)newOffsetY);
		    	      }
		    	      else
		    	      {
		    	    	  // Angle from the +X axis in 0 to π, so the sine below is never negative
		    	    	  // and is negated to put Y back below the axis.
		    	    	  angle = Math.acos(offsetX / mag);
		    	    	  newAngle = Math.toRadians(-this.bearing);
		    	    	  newAngle = angle + newAngle;
		    	    	  newOffsetX = mag *  Math.cos(newAngle);
		    	    	  newOffsetY = mag * Math.sin(newAngle);
		    	    	  if(offsetY < 0) newOffsetY = newOffsetY *-1;
		    	    	  renderer.setPan((float)newOffsetX, (float)newOffsetY);
		    	      }
		      
	  }
  }
  
	  // Set the tile based on lat/long location coordinates
	  public void setLocation(double latitude, double longitude)
	  {
	    if(!initialised)
	      Log.d("Map Control","Map control not initialised");
	    else
	    {
	  	  this.latitude = latitude;
	  	  this.longitude = longitude;
	  	  // Convert lat/long to tile coords
	  	  this.tileX = longitudeToTileX(longitude, tileZoom);
	  	  this.tileY = latitudeToTileY(latitude,tileZoom);
	  	  // Float division: a 7-wide grid gives tileX - 3 and tileX + 3.
	  	  this.minTileX = this.tileX  -   (this.visibleCols - 1) / 2;
	  	  this.maxTileX = this.tileX  + (this.visibleCols - 1) / 2;
	  	  this.minTileY = this.tileY  -   (this.visibleRows - 1) / 2;
	  	  this.maxTileY = this.tileY  + (this.visibleRows - 1) / 2;
	  	 
	  	  // setLocation does not pan; the camera reaches the new position at the next setBearing,
	  	  // which OrientationListener calls on each sensor event.
	  	  loadVisibleTiles();
	    }
	  }
public void initialize(double latitude, double longitude, Context context, float visibleCols, float visibleRows) {
  this.visibleRows = visibleRows;
	this.visibleCols = visibleCols;
	// Set before the initialised check, so the sizes stick even when this call only logs.
	this.margin = (int)visibleCols + 1;
	if(!initialised)
		Log.d("Map Control","Map control not initialised");
    else
    {
	  this.context = context;
	  this.latitude = latitude;
	  this.longitude = longitude;
	  // Convert lat/long to tile coords
	  this.tileX = longitudeToTileX(longitude, tileZoom);
	  this.tileY = latitudeToTileY(latitude,tileZoom);
	  // The starting tile becomes the origin, drawn at (0, 0), and later recentring is measured
	  // from it.
	  this.recenterX = tileX;
	  this.recenterY = tileY;
	  
	  this.minTileX = this.tileX  -   (this.visibleCols - 1) / 2;
	  this.maxTileX = this.tileX  + (this.visibleCols - 1) / 2;
	  this.minTileY = this.tileY  -   (this.visibleRows - 1) / 2;
	  this.maxTileY = this.tileY  + (this.visibleRows - 1) / 2;
	 
	  loadVisibleTiles();
	  panToPosition();
	 
    }
  }

  /**
   * Uses renderer without a null check, so setRenderer must have run.
   */
  public void setBearing(float direction)
  {
    this.bearing = direction;
    panToPosition();
    renderer.setBearing(direction);
  }

	/**
	 * Each zip opens independently, after the one opened by an earlier call is closed. A missing
	 * or unreadable file leaves no open zip in its field and the others unaffected.
	 */
	public void openSlotZips(File file) {
		String slot1Path = file + "/ExampleGames/WorldMaps/slot1.zip";
		String slot2Path = file + "/ExampleGames/WorldMaps/slot2.zip";
		String slot3Path = file + "/ExampleGames/WorldMaps/slot3.zip";
		String slot4Path = file + "/ExampleGames/WorldMaps/slot4.zip";
		String slot5Path = file + "/ExampleGames/WorldMaps/slot5.zip";
		// Look at any zips
		try {
			if (slot1Zip != null) slot1Zip.close();
			slot1Zip = new ZipFile(slot1Path);
		} catch (Exception e) {
		}
		
		try {
			if (slot2Zip != null) slot2Zip.close();
			slot2Zip = new ZipFile(slot2Path);
		} catch (Exception e) {
		}
		
		try {
			if (slot3Zip != null) slot3Zip.close();
			slot3Zip = new ZipFile(slot3Path);
		} catch (Exception e) {
		}
		
		try {
			if (slot4Zip != null) slot4Zip.close();
			slot4Zip = new ZipFile(slot4Path);
		} catch (Exception e) {
		}
		
		try {
			if (slot5Zip != null) slot5Zip.close();
			slot5Zip = new ZipFile(slot5Path);
		} catch (Exception e) {
		}
	}
  
}
