/*
 * Hosts the map screen. onCreate inflates the fly-out layout, restores the saved centre and zoom
 * from preferences, wires each button to its listener class and posts overlay setup through
 * resetMapTiles. onResume connects the location client and posts LoadBookmarksTask after 1000 ms
 * and SetupOverlaysTask after 3000 ms on two separate Handlers. onPause cancels both posts, saves
 * the viewport if ViewportListener marked it changed, and clears the overlays. Location updates
 * only refresh currentLocation, which calculateRoute uses as the start point. openMenu and
 * closeMenu switch the menu state, map locking and the touch-swallowing MenuOverlay together.
 */
package com.alnovio.offline_map_v2_2015;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alnovio.flyoutmenu.view.viewgroup.FlyOutContainer;

import java.util.LinkedList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

public class MainActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	static int selectedBookmarkId = 0;
	private ImageView downloadButton;
	private ImageView bookmarkButton;
	private ImageView map3dButton;
	private  GoogleApiClient locationClient;
	private LocationRequest locationRequest;
	 org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay myLocationOverlay;
	private org.osmdroid.views.overlay.compass.CompassOverlay compassOverlay;
	protected AlnoVioMapView mapView;
	/**
	 * currentLocation is written only by onLocationChanged and stays null until the first fix;
	 * mapCenter is written by ViewportListener.onScroll.
	 */
	GeoPoint currentLocation, mapCenter;
	Context context;
	private Tracker tracker;
	FlyOutContainer flyOutContainer;
	private AdView adView;
	private SharedPreferences settings;
	private Integer zoomLevel, longitudeE6, latitudeE6;
	private Double longitude, latitude;
	/**
	 * Holds the saved centre as exact E6 integers: the setters overwrite whatever the double-based
	 * constructor derived.
	 */
	GeoPoint savedViewpoint;
	GeoPoint pendingPoint;
	private ImageView findMeButton;
	private ImageView menuButton;
	private MenuOverlay menuOverlay;
	List<Bookmark> bookmarks= new LinkedList<Bookmark>();
	/**
	 * Tracks exactly which overlays are bookmark markers, so clearBookmarks can remove them
	 * without touching the other overlays.
	 */
	List<BookmarkMarker> bookmarkMarkers = new LinkedList<BookmarkMarker>();
	/**
	 * Separate handlers let onPause cancel the bookmark load and the overlay setup independently.
	 */
	Handler setupHandler = new Handler(), loadHandler = new Handler();
	protected MenuState menuState = MenuState.CLOSED;
	Boolean viewportChanged = false;
	BookmarkDbHelper bookmarkStore = new BookmarkDbHelper(this);
	/**
	 * Receives the long-pressed point's E6 coordinates as strings in showBookmarkDialog, before
	 * the title dialog appears.
	 */
	Bookmark bookmarkDraft = new Bookmark();
	
	private Runnable loadBookmarksTask = new LoadBookmarksTask(this);
	private Runnable setupOverlaysTask = new SetupOverlaysTask(this);
	/**
	 * Masks the screen layout down to its size bucket. Any value outside the four named sizes
	 * returns "undefined", which matches none of the branches its callers test.
	 */
	private static String screenSizeName(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		String name;

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			name = "large";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			name = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			name = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			name = "xlarge";
			break;
		default:
			name = "undefined";
			break;
		}

		return name;
	}
	final void showBookmarkDialog(int longitudeE6, int latitudeE6)
	{
		
		// Stored as decimal E6 strings, e.g. 51.5074 degrees becomes "51507400"; loadBookmarks
		// later parses them back with Integer.parseInt.
		bookmarkDraft.lat = String.valueOf(latitudeE6);
		bookmarkDraft.lon = String.valueOf(longitudeE6);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Create BookMark : Title");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);

		// The dialog does not block, so the title is read later by BookmarkSaveListener from the
		// EditText handed to it here.
		alert.setPositiveButton("Create", new BookmarkSaveListener(this, input));

		alert.setNegativeButton("Cancel", new CancelClickListener(this));

		alert.show();
	}

	private void removeMenuOverlay(MenuOverlay overlay) {
        org.osmdroid.views.overlay.OverlayManager manager = mapView.getOverlayManager();
        if (manager.contains(overlay))
        {
        	manager.remove(overlay);
          }
		
	}

	/**
	 * Needs a fix from onLocationChanged first, otherwise only a toast is shown. The four strings
	 * go in the order startLat, startLon, endLat, endLon. RouteTask parses only the last two and
	 * reads its start point from currentLocation again.
	 */
	void calculateRoute(GeoPoint end) {
        if (currentLocation != null)
        {
		GeoPoint start = currentLocation;
		String startLat = String.valueOf(start.getLatitudeE6());
		String startLon = String.valueOf(start.getLongitudeE6());
		String endLat = String.valueOf(end.getLatitudeE6());
		String endLon = String.valueOf(end.getLongitudeE6());
		new RouteTask(this, this).execute(new String[] { startLat, startLon, endLat, endLon });
        }
        else
        {
        	Toast.makeText(this, "Current location unknown, unable to calculate route", Toast.LENGTH_SHORT).show();
        }
		
	}

	/**
	 * The contains check means repeated openMenu calls still add the overlay only once.
	 */
	private void addMenuOverlay(MenuOverlay overlay) {
        org.osmdroid.views.overlay.OverlayManager manager = mapView.getOverlayManager();
        if (!manager.contains(overlay))
         manager.add(overlay);
	}
	
	/**
	 * Runs on the main thread through loadHandler after each onResume. It clears the previous
	 * markers first, so repeated runs do not stack duplicate markers. Each stored lat and lon must
	 * be an integer string, or Integer.parseInt throws NumberFormatException.
	 */
	final void loadBookmarks()
	{
		clearBookmarks();
		bookmarks=bookmarkStore.getBookmarks();
		GeoPoint point;
		for (Bookmark bookmark : bookmarks)
		{
			// The int constructor takes E6 values, latitude first.
			point= new GeoPoint(Integer.parseInt(bookmark.lat),Integer.parseInt(bookmark.lon));
			BookmarkMarker marker = new BookmarkDeleteOverlay(this, mapView);
			marker.setPosition(point);
			marker.setBookmarkId(bookmark.id);
			// Anchor (0.5, 1.0) puts the bottom centre of the marker icon on the bookmarked point.
			marker.setAnchor(0.5f, 1.0f);
			marker.setTitle(bookmark.description);
			bookmarkMarkers.add(marker);
			mapView.getOverlays().add(marker);
		}
		mapView.invalidate();
	}
	
	
	/**
	 * Undoes openMenu step for step: it unlocks the map, restores both zoom controls and removes
	 * the overlay that swallows touches.
	 */
	final void closeMenu() {
	
		menuState = MenuState.CLOSED;
		mapView.setUnlocked(true);
		mapView.setBuiltInZoomControls(true);
		mapView.setMultiTouchControls(true);
		removeMenuOverlay(menuOverlay);
		menuButton.setImageResource(R.drawable.menuopen);
	}

	/**
	 * Depends on menuOverlay and menuButton, which are assigned in onCreate.
	 */
	final void openMenu() {

		menuState = MenuState.OPEN;
		mapView.setUnlocked(false);
		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(false);
		addMenuOverlay(menuOverlay);
		menuButton.setImageResource(R.drawable.menuclosed);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSoftwareLayer() {

		// View layer types exist only from Honeycomb, so older devices skip the call; @TargetApi
		// keeps lint quiet about it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}
	/**
	 * Each run creates fresh location, compass and long-press overlays. It relies on onPause
	 * clearing the overlay manager, and on onResume replacing any pending post, to avoid stacking
	 * copies.
	 */
	final void setupOverlays()
	{
		    
			myLocationOverlay = new org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay(this,mapView);
	        myLocationOverlay.enableMyLocation();
	        myLocationOverlay.setDrawAccuracyEnabled(true);
	        mapView.getOverlays().add(myLocationOverlay);

	        compassOverlay = new org.osmdroid.views.overlay.compass.CompassOverlay(this, mapView);
	        compassOverlay.enableCompass();
	        mapView.getOverlays().add(compassOverlay);
	    	
	        MapLongPressListener lpListener = new MapLongPressListener(this);
	    	org.osmdroid.bonuspack.overlays.MapEventsOverlay mapLongPressOverlay = new org.osmdroid.bonuspack.overlays.MapEventsOverlay(this, lpListener);
	    	mapView.getOverlays().add(mapLongPressOverlay);	    	
	    	mapView.invalidate();	    	
	}
	
	private void resetMapTiles()
	{
				// Clears every overlay, including bookmark markers, before switching the tile
				// source; setup is then posted to run 3000 ms later.
				mapView.getOverlayManager().clear();
		        mapView.setTileSource(org.osmdroid.tileprovider.tilesource.TileSourceFactory.MAPNIK);
		        setupHandler.postDelayed(setupOverlaysTask, 3000);
	}
	
	

	/**
	 * Both spans must be at most 154000 E6 (0.154 degrees). For example, a box 0.1 degrees tall
	 * and 0.2 wide has lonSpan 200000, so it gets the toast and no "Valid" key. Download is
	 * started either way, with the box edges, under request code 2.
	 */
	final void startDownload() {
		BoundingBoxE6 box = mapView.getBoundingBox();
		if (box != null)
		{
		int latSpan = box.getLatitudeSpanE6();
		int lonSpan = box.getLongitudeSpanE6();
	    Bundle oBundle = new Bundle();
	    if (latSpan <=154000 && lonSpan <=154000)
	     oBundle.putInt("Valid", 1);
	    else
	    	Toast.makeText(this, "Download area is too large, please zoom in closer to download", Toast.LENGTH_SHORT).show();
	    oBundle.putInt("WestE6", box.getLonWestE6());
	    oBundle.putInt("EastE6", box.getLonEastE6());
	    oBundle.putInt("SouthE6", box.getLatSouthE6());
	    oBundle.putInt("NorthE6", box.getLatNorthE6());
	   
		Intent intent = new Intent(this,  Download.class);
	    intent.putExtras(oBundle);
        this.startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * Only the tracked markers leave the map; location, compass and route overlays stay.
	 */
	public void clearBookmarks()
	{
		mapView.getOverlays().removeAll(bookmarkMarkers);
		bookmarks.clear();
		bookmarkMarkers.clear();
	}
	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Degrees become E6 by truncating toward zero, e.g. 12.3456789 gives 12345678.
		int lat = (int) (location.getLatitude() * 1E6);
		int longt = (int) (location.getLongitude() * 1E6);
		currentLocation = new GeoPoint(lat,longt);
		
	}
	@Override
	public void onConnected(Bundle connectionHint) {
	
		Log.i("Map Fragment", "Googel Play locations services connected");       
		// Uses the default LocationRequest settings and registers this activity as the listener.
		// onResume connects the client and onPause disconnects it.
		locationRequest = LocationRequest.create();
        LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);		
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		
	}
	
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data); 
          // Only request code 1, the bookmark list, is handled here; codes 2 (download) and 3 (3D
          // map) fall through without action.
          switch(requestCode) { 
          case 1:
               if(resultCode == RESULT_OK){      
            	data.getStringExtra("MESSAGE");
                String lat = data.getStringExtra("LAT");
                String lon = data.getStringExtra("LON");
                // LAT and LON must be E6 integer strings; a missing or non-numeric extra throws
                // here.
                GeoPoint bookmark = new GeoPoint(Integer.parseInt(lat),Integer.parseInt(lon));
				mapView.getController().setCenter(bookmark);
				mapView.invalidate();
               }
          break; 
          } 
     } 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		// Inflated with no parent and then set as the content view, so the findViewById calls
		// below can find the map and buttons inside it.
		flyOutContainer = (FlyOutContainer) this.getLayoutInflater().inflate(R.layout.map_withmenu, null);
		this.setContentView(flyOutContainer);
		context = this;
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();
        
        locationClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build(); 
		
	
		
		Log.d("Map", "OnCreate()");
		AppRater.maybeShowRatePrompt(this);

		menuState = MenuState.CLOSED;
		mapView = (AlnoVioMapView) findViewById(R.id.mapview);
		adView = (AdView)this.findViewById(R.id.map_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest); 
		TextView msg = (TextView) findViewById(R.id.copyrightmessage);
		msg.setText(
				 Html.fromHtml("\u00a9 <a href='http://www.openstreetmap.org/copyright'> OpenStreetMap contributors "));
				 msg.setMovementMethod(LinkMovementMethod.getInstance()); 
				 
		settings = getSharedPreferences(getString(R.string.SavedMapSettings),MODE_PRIVATE);
		longitudeE6 = settings.getInt("Map.Longitude", 0);
		latitudeE6 = settings.getInt("Map.Latitude", 0);
		// -1 means no zoom has been saved yet; the centre defaults to 0,0.
		zoomLevel = settings.getInt("Map.Zoom", -1);
		
		// With no saved zoom, the initial level follows the screen size: small 1, normal 2, large
		// and xlarge 3.
		if (zoomLevel == -1)
			 {
			   String screenSize = screenSizeName(this);
			     if (screenSize.contentEquals("small"))
			        zoomLevel = 1;
			    if (screenSize.contentEquals("normal"))
				      zoomLevel = 2;
			    if (screenSize.contentEquals("large"))
				      zoomLevel = 3;
			   if (screenSize.contentEquals("xlarge"))
					zoomLevel = 3;
			   }
		String viewPort = "previous viewpoint E6:" + latitudeE6 + "," + longitudeE6;
		         Log.d("Map", viewPort);
		         
		   
		      // Dividing by 1E6 turns the stored E6 integers back into degrees, e.g. 51507400
		      // gives 51.5074.
		      latitude = latitudeE6 / 1E6;
		      longitude = longitudeE6 / 1E6;
		      
		savedViewpoint = new GeoPoint(latitude, longitude);
		savedViewpoint.setLatitudeE6(latitudeE6);
		savedViewpoint.setLongitudeE6(longitudeE6);

		mapView.getController().setZoom(zoomLevel);
		
		flyOutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));

		menuButton = (ImageView) findViewById(R.id.menubutton);
		menuButton.setOnClickListener(new DrawerToggleListener(this));
	    findMeButton =(ImageView) this.findViewById(R.id.findmebutton);
	    findMeButton.setOnClickListener(new LocateClickListener(this));

		downloadButton = (ImageView) this.findViewById(R.id.downloadbutton);
		downloadButton.setOnClickListener(new DownloadButtonListener(this));
		bookmarkButton= (ImageView) this.findViewById(R.id.bookmarkbutton);
		bookmarkButton.setOnClickListener(new BookmarksButtonListener(this));
	    map3dButton= (ImageView) this.findViewById(R.id.map3dbutton);
	    map3dButton.setOnClickListener(new Map3dButtonListener(this));
	    menuOverlay = new MenuOverlay(this, this);
	    
	    ViewportListener mapListener = new ViewportListener(this);
	    // Wraps ViewportListener so it is called only after map events have paused for 100 ms,
	    // rather than on every frame of a drag.
	    org.osmdroid.events.DelayedMapListener listener = new org.osmdroid.events.DelayedMapListener(mapListener, 100);
		mapView.setMapListener(listener );
		
		setSoftwareLayer();
		
		// Zoom is capped at 18. The minimum zoom depends on screen size: small 1, normal 2, large
		// 3, xlarge 4.
		mapView.setMaxZoomLevel(18);
		String screenSize = screenSizeName(this);
		if (screenSize.contentEquals("small"))
	        mapView.setMinZoomLevel(1);
	    if (screenSize.contentEquals("normal"))
	    	mapView.setMinZoomLevel(2);
	    if (screenSize.contentEquals("large"))
	    	mapView.setMinZoomLevel(3);
		if (screenSize.contentEquals("xlarge"))
				mapView.setMinZoomLevel(4);
		
		// This posts setupOverlaysTask for 3000 ms; onResume then removes and reposts it.
		resetMapTiles();
		mapView.setBuiltInZoomControls(true);	
		mapView.setMultiTouchControls(true);
		mapView.setUnlocked(true);		
	}

	@Override
	public void onDestroy() {
		// The ad view is released before the activity's own teardown.
		if (adView != null) {
			adView.destroy();
		} 
		 super.onDestroy();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		Log.d("Map", "On Pause");
		if (adView != null) {
			adView.pause();
		}
		// Disconnects only when connected. The inner null checks run only after isConnected has
		// already been called on locationClient.
		if (locationClient.isConnected())
       {
  
     if (locationClient != null) {
 		locationClient.disconnect();
		}     
     if (myLocationOverlay != null)
     myLocationOverlay.disableMyLocation();
       }
    
	     mapView.getTileProvider().clearTileCache();
	     mapView.getTileProvider().clearTileCache();
	     // compassOverlay is created together with myLocationOverlay in setupOverlays, so this one
	     // null check covers both.
	     if (myLocationOverlay != null)
	     {
		 myLocationOverlay.disableFollowLocation();
		 compassOverlay.disableCompass();
		 }
		 // Pending setup and load posts are cancelled so they cannot add overlays while paused;
		 // onResume posts them again.
		 setupHandler.removeCallbacks(setupOverlaysTask);
		 loadHandler.removeCallbacks(loadBookmarksTask);
		if (viewportChanged)
		{
		SharedPreferences.Editor editor = settings.edit();
		// mapCenter is set in the same onScroll call that sets viewportChanged, so it is non-null
		// whenever this branch runs.
		Log.d("Map", "Saving viewing map location:" + mapCenter.getLatitudeE6()+ "," + mapCenter.getLongitudeE6());
		editor.putInt("Map.Latitude", mapCenter.getLatitudeE6());
		editor.putInt("Map.Longitude", mapCenter.getLongitudeE6());
		// The zoom is read from the map at pause time, not from the restored zoomLevel field.
		editor.putInt("Map.Zoom", mapView.getZoomLevel());
		editor.commit();
		}
		// Every overlay is dropped on pause; onResume reloads the bookmarks after a 1000 ms delay
		// and the other overlays after 3000 ms.
		mapView.getOverlayManager().clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Map", "OnResume()");
		tracker.setScreenName("On Map");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// Connecting here leads to onConnected, which then starts location updates.
		locationClient.connect();
	    loadHandler.postDelayed(loadBookmarksTask, 1000);
	    // onCreate's resetMapTiles has posted it already on the first start; one post stays.
	    setupHandler.removeCallbacks(setupOverlaysTask);
	    setupHandler.postDelayed(setupOverlaysTask, 3000);
		// Each resume restarts the ad view and requests a new ad.
		adView.resume();
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		mapView.invalidate();
		
	}
	
	 public void toggleMenu(View v)
	  {
		  this.flyOutContainer.toggleMenu();
	  }


}
