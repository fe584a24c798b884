package com.alnovio.offline_map_v2_2015;

import android.util.Log;

import org.osmdroid.util.BoundingBoxE6;

class ViewportListener implements org.osmdroid.b.d {


	/**
	 * Records the bounding box centre and flags the change, so onPause saves this position.
	 */
	public boolean a(org.osmdroid.b.e event) {
		
		BoundingBoxE6 box = activity.mapView.getBoundingBox();
		activity.mapCenter = box.a();
		activity.viewportChanged = true;
		Log.d("Map", "BoundingBox Center:" + activity.mapCenter.a()+ "," + activity.mapCenter.b());
		
		
		return true;
	}
  
	/**
	 * Does nothing, but the event is still reported as handled.
	 */
	public boolean a(org.osmdroid.b.f event) {

		
		
		return true;
	}

	ViewportListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	final MainActivity activity;
}
