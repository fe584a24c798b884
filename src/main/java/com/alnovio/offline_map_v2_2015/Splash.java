/*
 * Launch screen that needs mounted external storage. With storage mounted, onCreate creates
 * AlnoVio/WorldMaps under the external cache folder if absent and binds the views. checkCacheFiles
 * then hands off to startLoadingMaps, which posts OpenMapRunnable to start MainActivity after
 * delayMs. Without mounted storage, it only shows a toast and never calls setContentView or opens
 * the map.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Splash extends Activity {
	ProgressBar progressBar;
	TextView statusText;
	private final int delayMs = 1000;
	File highLevelZip;
	File worldMapsDir;
	SharedPreferences settings;
	int loadAttempts = 0;
	boolean cacheChecked = false;

	private void bindViews() {
		statusText = (TextView) findViewById(R.id.Status);
		progressBar = (ProgressBar) findViewById(R.id.loadinghighlevel);
	}

	private void startLoadingMaps() {
		statusText.setText("Loading maps...");
		// After 1000 ms, OpenMapRunnable opens MainActivity and finishes this activity.
		new Handler().postDelayed(new OpenMapRunnable(this), delayMs);

	}

	
	private void checkCacheFiles() {

		statusText.setText("Checking personal cache files");
		
		startLoadingMaps();

	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 settings = getSharedPreferences(getString(R.string.SavedMapSettings),MODE_PRIVATE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated the same as missing.
		 Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			setContentView(R.layout.splash);
			
			// Only the path is built here; the zip's existence is not checked.
			highLevelZip = new File(this.getExternalCacheDir(),
					"/AlnoVio/WorldMaps/highlevel.zip");
			worldMapsDir = new File(this.getExternalCacheDir(),
					"/AlnoVio/WorldMaps");
			if (!worldMapsDir.exists())
			{
				// mkdirs also creates the missing parent folders; its return value is ignored.
				worldMapsDir.mkdirs();
			}

			
			// Must run before checkCacheFiles, which writes to statusText.
			bindViews();
			 checkCacheFiles();
			 
			
			
		} else
		{			
			Toast.makeText(this, "An SD card cannot be found on this device. One is required to store the " +
					"local map cache data too. Please mount you SD card and restart the application", 
					 Toast.LENGTH_LONG).show();
		}
	}
	
}
