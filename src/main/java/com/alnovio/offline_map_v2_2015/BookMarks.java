/*
 * Lists bookmarks. onCreate inflates the layout, starts an ad load, and builds the click listener
 * and database helper. It then calls populateList, which fills the ListView from the helper and
 * hides the loading spinner. That call must come last because populateList reads listView,
 * loadingIndicator, itemClickListener and bookmarkSource. The lifecycle overrides pause, resume
 * and destroy the AdView along with the activity.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.LinkedList;
import java.util.List;

public class BookMarks extends Activity {

    List bookmarks=new LinkedList();
    ListView listView;
    BookmarkDbHelper bookmarkSource;
    AdapterView.OnItemClickListener itemClickListener;
    ProgressBar loadingIndicator;
    private View rootView;
    private AdView adView;


    private void populateList()
    {
        // Replaces the initial empty list with the helper's result, loaded on the UI thread when
        // called from onCreate.
        bookmarks=bookmarkSource.getBookmarks();

        BookmarkListAdapter adapter = new BookmarkListAdapter(this,android.R.layout.activity_list_item,bookmarks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        loadingIndicator.setVisibility(View.GONE);
  }



    // called when the activity is first created
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = getLayoutInflater().inflate(
                R.layout.bookmarks,
                null);
        setContentView(rootView);


        listView=(ListView) rootView.findViewById(R.id.bookmarks_listView);
        loadingIndicator = (ProgressBar)  rootView.findViewById(R.id.Bookmarks_loading_indicator);

        // Looked up from the activity rather than rootView, which works because rootView is the
        // content view.
        adView = (AdView) findViewById(R.id.map_adView_bookmark);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // create the listener object
        itemClickListener=new BookmarkItemClickListener(this);


        // now that views are created get some data
        bookmarkSource=new BookmarkDbHelper(this);
        populateList();

    }



    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    /*
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();



    }

    /*
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // super.onResume runs before the ad resumes, the mirror of onPause, which pauses the ad
        // before calling super.
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }


    }




}
