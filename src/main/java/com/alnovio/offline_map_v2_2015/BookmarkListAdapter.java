/*
 * Supplies Bookmark objects to a list view, filling one row per item with location and description
 * text and a hidden id. Items are read from the list given at construction, so changes to that
 * list show on the next redraw.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BookmarkListAdapter extends BaseAdapter {
    List items;
    Activity activity;
    int layoutId;

    public BookmarkListAdapter(Activity activity, int layoutId, List items) {
        this.items = items;
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    /**
     * The row id is simply the position, not the bookmark's database id.
     */
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a null one is inflated, so every text and colour below
        // is set again on each call to avoid showing another row's values.
        View currentView = convertView;
        if (currentView == null) {
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflator.inflate(R.layout.bookmark_list_item, parent, false);
        }

        TextView location = (TextView) currentView.findViewById(R.id.BMitem_Location);
        TextView description = (TextView) currentView.findViewById(R.id.BMitem_Description);
        TextView bookmarkId = (TextView) currentView.findViewById(R.id.BM_ID);

        location.setTextColor(Color.WHITE);
        description.setTextColor(Color.WHITE);

        Bookmark bookmark = (Bookmark) items.get(position);
        // Bookmarks loaded by BookmarkDbHelper.getBookmarks have a null location.
        location.setText(bookmark.location);
        description.setText("Description : " + bookmark.description);
        // id must not be null, or toString throws; the view is set to GONE so it holds the id
        // without taking space.
        bookmarkId.setText(bookmark.id.toString());
        bookmarkId.setVisibility(View.GONE);
        return currentView;
    }
}
