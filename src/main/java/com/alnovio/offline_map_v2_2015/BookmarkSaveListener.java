/*
 * Saves the activity's draft bookmark with the dialog's text as its description, then reloads the
 * bookmarks.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.DialogInterface;
import android.widget.EditText;

class BookmarkSaveListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText text;

    BookmarkSaveListener(MainActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button this listener is attached to saves.
        activity.bookmarkDraft.description = text.getText().toString();
        activity.bookmarkStore.addBookmark(activity.bookmarkDraft);
        activity.loadBookmarks();
    }
}
