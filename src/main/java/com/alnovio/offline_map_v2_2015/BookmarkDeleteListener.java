/*
 * Handles the Yes and No buttons of the delete-bookmark dialog: Yes removes the bookmark from the
 * store and reloads the bookmarks, No leaves everything as it was.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.DialogInterface;

class BookmarkDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Used only to reach the activity's bookmark store and reload method.
     */
    final BookmarkDeleteOverlay overlay;

    BookmarkDeleteListener(BookmarkDeleteOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Deletes using the id last stored in MainActivity.selectedBookmarkId, then reloads the
                // bookmarks.
                overlay.activity.bookmarkStore.deleteBookmark(MainActivity.selectedBookmarkId);
                overlay.activity.loadBookmarks();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
        }
    }
}
