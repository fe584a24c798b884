/*
 * Click handler for the 3D button. It folds the fly-out and map menu first, then starts the 3D map
 * activity with request code 3 only if the VM heap limit reaches the threshold; otherwise it shows
 * a long toast. MainActivity.onActivityResult takes no action for code 3.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnovio.offline_map_v2_2015.map_3d.Map_3d_Activity_new;

class Map3dButtonListener implements android.view.View.OnClickListener {

	Map3dButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
		activity.flyOutContainer.toggleMenu();
		activity.closeMenu();
		long maxMemory = Runtime.getRuntime().maxMemory();
		// maxMemory is the heap limit. 33,165,824 bytes is about 31.6 MiB, slightly under 32 MiB.
		if (maxMemory<33165824L)
		{
			Toast.makeText(activity.context, "3d mode cannot be used on this device. VM heap size is less than 32M in size", Toast.LENGTH_LONG).show();
			
		}
		else
		{
		// A 32 MiB limit (33,554,432 bytes) clears the check and reaches this branch; a 24 MiB
		// limit (25,165,824 bytes) gets the toast instead.
		Intent intent = new Intent(activity, Map_3d_Activity_new.class);
		activity.startActivityForResult(intent, 3);
		}
		
	}

	final MainActivity activity;
}
