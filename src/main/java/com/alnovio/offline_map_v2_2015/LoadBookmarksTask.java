/*
 * Runnable wrapper that lets MainActivity post loadBookmarks on a Handler and cancel that exact
 * post.
 */
package com.alnovio.offline_map_v2_2015;

class LoadBookmarksTask implements Runnable {

	LoadBookmarksTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		
		activity.loadBookmarks();
		
	}

	final MainActivity activity;
}
