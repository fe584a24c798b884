/*
 * Sends the tapped bookmark's coordinates back to the screen that opened the bookmark list, then
 * closes the list.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookMarks bookMarks;

    BookmarkItemClickListener(BookMarks bookMarks) {
        this.bookMarks = bookMarks;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // position indexes bookMarks.bookmarks directly, so that list must be in the same order as
        // the adapter's rows.
        Bookmark selected =  (Bookmark)bookMarks.bookmarks.get(position);
        String lat = selected.lat;
        String lon = selected.lon;

        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "hello");
        // Coordinates travel as strings under LAT and LON, which the receiving screen must read.
        resultIntent.putExtra("LAT", lat);
        resultIntent.putExtra("LON", lon);
        bookMarks.setResult(Activity.RESULT_OK, resultIntent);
        bookMarks.finish();
    }
}
