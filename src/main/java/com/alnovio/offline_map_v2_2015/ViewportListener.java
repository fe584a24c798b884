/*
 * Receives map events through the 100 ms DelayedMapListener set up in MainActivity. On a scroll,
 * it records the visible box's centre in MainActivity.mapCenter and sets viewportChanged, so
 * onPause saves the view. Zoom events are accepted without doing anything.
 */
package com.alnovio.offline_map_v2_2015;

import android.util.Log;

import org.osmdroid.util.BoundingBoxE6;

class ViewportListener implements org.osmdroid.events.MapListener {


	public boolean onScroll(org.osmdroid.events.ScrollEvent event) {
		
		BoundingBoxE6 box = activity.mapView.getBoundingBox();
		// Only scrolls update mapCenter; onPause reads the zoom directly from the map when it
		// saves.
		activity.mapCenter = box.getCenter();
		activity.viewportChanged = true;
		Log.d("Map", "BoundingBox Center:" + activity.mapCenter.getLatitudeE6()+ "," + activity.mapCenter.getLongitudeE6());
		
		
		return true;
	}
  
	public boolean onZoom(org.osmdroid.events.ZoomEvent event) {

		
		
		return true;
	}

	ViewportListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	final MainActivity activity;
}
