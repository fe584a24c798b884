/*
 * Posted by Splash after its delay. It starts MainActivity with the high-level zip's absolute path
 * under the key "highlevelmapcache", then finishes the splash so Back does not return to it.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.Intent;
import android.os.Bundle;

class OpenMapRunnable implements Runnable {

	OpenMapRunnable(Splash splash) {
		this.splash = splash;
	}

	public void run() {
		Intent intent = new Intent(splash, MainActivity.class);
		Bundle oBundle = new Bundle();
		// highLevelZip is assigned only when external storage is mounted, which is also the only
		// case in which Splash posts this runnable.
		oBundle.putString("highlevelmapcache", splash.highLevelZip.getAbsolutePath());
		intent.putExtras(oBundle);
		splash.startActivity(intent);
		splash.finish();
	}

	final Splash splash;
}
