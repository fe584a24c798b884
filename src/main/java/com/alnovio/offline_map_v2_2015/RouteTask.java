/*
 * Computes a road route off the UI thread and then draws it. computeRoute builds a two-point
 * waypoint list from the activity's currentLocation and the parsed destination, asks an OSRM road
 * manager for the road, and builds the polyline overlay. It stores both in fields and returns
 * null. onPostExecute, back on the UI thread, hands that null to showRouteResult, which reads the
 * fields set in the background.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadNode;
import org.osmdroid.util.GeoPoint;

class RouteTask extends AsyncTask {
	org.osmdroid.bonuspack.overlays.Polyline routeOverlay;
	GeoPoint destination;
	@SuppressWarnings("rawtypes")
	@Override
	protected Object doInBackground(Object parms[]) {
		// calculateRoute passes one String[] to the raw varargs execute, so that array itself
		// arrives as the params array and the cast succeeds.
		return computeRoute((String[]) parms);
	}

	@Override
	protected void onPostExecute(Object result) {
		showRouteResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	public RouteTask(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	Road road;

	protected String computeRoute(String... params) {
		GeoPoint start;
		// Only params[2] and params[3], the destination's E6 latitude and longitude, are parsed;
		// the start strings in params[0] and params[1] are not read.
		destination = new GeoPoint(Integer.parseInt(params[2]),
				Integer.parseInt(params[3]));
		org.osmdroid.bonuspack.routing.RoadManager roadManager = new org.osmdroid.bonuspack.routing.OSRMRoadManager();
		ArrayList<GeoPoint> waypoints = new ArrayList<GeoPoint>();
		start = activity.currentLocation;
		waypoints.add(start);
		waypoints.add(destination);
		
		// A blocking network call, which is why it runs inside doInBackground.
		road = roadManager.getRoad(waypoints);
		routeOverlay = org.osmdroid.bonuspack.routing.RoadManager
				.buildRoadOverlay(road, context);
		return null;
	}

	protected void showRouteResult(String routeDescription) {
		// a non-zero status means the route could not be calculated
		if (road.mStatus != Road.STATUS_OK) {
		    // On failure, the toast chosen depends on whether a mobile or Wi-Fi network is
		    // connected.
		    boolean isNetwork = isNetworkAvailable();
		    if (isNetwork)
			Toast.makeText(
					context,
					"Unable to calculate route", Toast.LENGTH_LONG).show();
		    else
		    	 Toast.makeText(
							context,
							"Unable to calculate route, the internet is required for this feature. Please ensure its switched on", 
									 Toast.LENGTH_LONG).show();
		}
		else
		{
			activity.mapView.getOverlays().add(routeOverlay);
			activity.mapView.invalidate();
			Drawable nodeIcon = activity.getResources().getDrawable(R.drawable.marker_default); 

			// Adds one marker per road node, titled "Step 0", "Step 1" and so on, with the
			// instruction as the snippet and the length and duration as the sub-description.
			for (int i=0; i<road.mNodes.size(); i++){
				RoadNode node = road.mNodes.get(i);
				org.osmdroid.bonuspack.overlays.Marker nodeMarker = new org.osmdroid.bonuspack.overlays.Marker(activity.mapView);
				nodeMarker.setPosition(node.mLocation);
				nodeMarker.setIcon(nodeIcon);
				nodeMarker.setTitle("Step " + i);
				nodeMarker.setSnippet(node.mInstructions);
				nodeMarker.setSubDescription(Road.getLengthDurationText(node.mLength, node.mDuration));
				activity.mapView.getOverlays().add(nodeMarker);
			}
		}
	}
	/**
	 * Checks the mobile network first and falls back to Wi-Fi. Only the CONNECTED state counts,
	 * and any exception leaves the result false.
	 */
	public boolean isNetworkAvailable() {   
		boolean result = false;
		try{
			ConnectivityManager mConnectivityManager =(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mMobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        if (mMobile != null &&
	        		mMobile.getState() == NetworkInfo.State.CONNECTED) {
	        	result = true;
	          } else 
	          {
	        	  NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        	  		if (mWifi != null &&
	        	  			mWifi.getState() == NetworkInfo.State.CONNECTED){
	        	  			result = true;
	        	} } }catch(Exception ex)
	        	       {ex.printStackTrace();}
	    
	    return result;}
	
	final MainActivity activity;
	private Context context;
}
