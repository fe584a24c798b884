/*
 * Click handler for the bookmarks button. It folds the fly-out and map menu, then opens BookMarks
 * with request code 1, the code MainActivity.onActivityResult acts on.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.Intent;
import android.view.View;

class BookmarksButtonListener implements android.view.View.OnClickListener {

	BookmarksButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
		activity.flyOutContainer.toggleMenu();
		activity.closeMenu();
		Intent intent = new Intent(activity, BookMarks.class);
		activity.startActivityForResult(intent, 1);
	}

	final MainActivity activity;
}
