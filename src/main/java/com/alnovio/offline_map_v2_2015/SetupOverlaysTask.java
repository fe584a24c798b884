/*
 * Runnable wrapper that lets MainActivity post setupOverlays with a delay and cancel that exact
 * post.
 */
package com.alnovio.offline_map_v2_2015;

class SetupOverlaysTask implements Runnable {

	SetupOverlaysTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		
		activity.setupOverlays();
		
	}

	final MainActivity activity;
}
