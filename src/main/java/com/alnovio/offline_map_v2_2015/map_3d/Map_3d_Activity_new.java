package com.alnovio.offline_map_v2_2015.map_3d;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alnovio.offline_map_v2_2015.R;

public class Map_3d_Activity_new extends Activity implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
  
  private static SensorManager sensorManager;
  private Sensor orientationSensor;
  private AdView adView;
  MapRenderer renderer;
  LocationRequest locationRequest;
  String[] tileUrls = new String[]{
          "http://tiles.example/osm_tiles/"};
  private Handler handler;
  private final Handler mainHandler = null;
  private ProgressBar loadingBar;
  MapControl mapControl = new MapControl();
  private int gridSize = 0;
  float prevX = -10000;
  float prevY = -10000;
  float scale = 1;
  private boolean mapStarted = false;
  float offsetX = 0;
  float offsetY = 0;
  private View contentView;
  private GoogleApiClient apiClient;

  /**
   * The first call opens the map zips and centres the map on fixed coordinates, using gridSize as
   * both the column and row count of the tile grid. Later calls only restart the renderer's camera
   * animation.
   */
  final void initMap() {
    if (!mapStarted) {
      mapControl.openSlotZips(getExternalCacheDir());
      mapControl.initialize(51.344459, 0.709052, this, gridSize, gridSize);
      mapStarted = true;
      loadingBar.setVisibility(View.INVISIBLE);
      this.glSurfaceView.setVisibility(View.VISIBLE);
    } else {
      renderer.reset();
    }
  }
  private GLSurfaceView glSurfaceView;
  private Runnable initTask = new InitMapTask(this);
  private SensorEventListener orientationListener = new OrientationListener(this);

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public void onLocationChanged(Location location) {
    // The first fix after start or resume opens the zips, initialises the map around the reported
    // position and shows it, as initMap would. Every fix, including that one, then updates the
    // location.
    if (!mapStarted)
      {
        mapControl.openSlotZips(getExternalCacheDir());
        mapControl.initialize(location.getLatitude(), location.getLongitude(), this, gridSize, gridSize);
        
        this.mapStarted = true;
        loadingBar.setVisibility(View.INVISIBLE);
        this.glSurfaceView.setVisibility(View.VISIBLE);
      }
    mapControl.setLocation(location.getLatitude(), location.getLongitude());
  }

  @Override
  public void onConnected(Bundle bundle) {
	  Log.i("3dMap","Google Play locations services connected");
    this.locationRequest = LocationRequest.create();

    // Must run only once the client is connected; updates then arrive in onLocationChanged.
    LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this);
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    this.contentView = getLayoutInflater().inflate(R.layout.map_3d, null);
    this.setContentView(contentView);

    getAssets();
    
    this.glSurfaceView = ((GLSurfaceView)findViewById(R.id.map_3d_glsurfaceView));
    this.loadingBar = ((ProgressBar)findViewById(R.id.map3dloading));
    this.loadingBar.isIndeterminate();
    this.adView = ((AdView)findViewById(R.id.map_adView));
    // 8 bits each for RGBA, a 16-bit depth buffer and no stencil. This must be set before
    // setRenderer.
    glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

    renderer = new MapRenderer(this, getResources(), getAssets(), this.glSurfaceView);
    mapControl.setRenderer(renderer);
	Log.i("Map3d Main Activty", "requesting sensor service");
	// The orientation sensor's values[0] is the azimuth.
	sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
	orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

	// Build the api clent
	this.apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
			.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	// This starts the GL thread, so the surface configuration above must come first.
	glSurfaceView.setRenderer(renderer);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (glSurfaceView != null)
      glSurfaceView.onPause();

    if (this.adView != null)
      this.adView.pause();
    
    if (orientationSensor != null) {
		Log.i("Map3d Main Activty", "removing magnetic sensor listener");
		sensorManager.unregisterListener(orientationListener);
	}
    // A delayed initMap that has not run yet must not run while paused or finished.
    handler.removeCallbacks(initTask);
    // Dropping all tiles and clearing mapStarted makes the next initMap or location fix rebuild
    // the map from scratch.
    renderer.clear();
    mapStarted = false;

  }

  @Override
  protected void onResume()
  {
   
    super.onResume();
    // Under 33165824 bytes gridSize keeps its previous value (0 on first resume). From there up
    // to 64165824 it is 7, above that 9. A 48 MB heap (50331648) gives 7.
    long maxHeapSize = Runtime.getRuntime().maxMemory();
    // Pick the tile grid size from the available heap
    if (maxHeapSize >= 33165824L) {
      if (maxHeapSize < 64165824L) {
        gridSize = 7;
      }
      else {
        gridSize = 9;
      }
    }
    if (glSurfaceView != null)
      this.glSurfaceView.onResume();
    if (orientationSensor != null) {
    	Log.i("Map3d Main Activty", "setting sensor listener");
  	  // Events go to orientationListener, not to this activity's onSensorChanged.
  	  sensorManager.registerListener(orientationListener,this.orientationSensor,SensorManager.SENSOR_DELAY_NORMAL);
        } else {
    	  Log.e("Map3d Main Activty", "Registerered for ORIENTATION Sensor");
          // Without the sensor the map cannot rotate, so the activity closes.
          Toast.makeText(this,"ORIENTATION Sensor not found",Toast.LENGTH_LONG).show();
          finish();
        }
    handler = new Handler();
    // Every resume posts a fresh one-second delayed initMap.
    handler.postDelayed(initTask, 1000);
    AdRequest adRequest = new AdRequest.Builder().build();
    this.adView.loadAd(adRequest);
    
  }

	@Override
	public void onSensorChanged(SensorEvent event) {
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with disconnect in onStop, so location updates stop while the activity is not
	    // visible.
	    this.apiClient.connect();
	  }

	  @Override
	  protected void onStop() {
	    this.apiClient.disconnect();
	    super.onStop();
	  }

}
