/*
 * Exercises bookmark creation, listing and deletion on a MainActivity under Robolectric, driving
 * the map view with synthetic touch events and then answering the dialogs they raise.
 * createBookmark chains a long press, the Select Action dialog and the title dialog, and returns
 * the point projected from the pressed pixel, so tests can compare stored rows and marker overlays
 * against it. The list test starts BookMarks from the intent MainActivity launched and hands its
 * result back through receiveResult. Every test works on a new activity created in openMap.
 */
package com.alnovio.offline_map_v2_2015;

import static com.alnovio.offline_map_v2_2015.MapScreenTest.assertCentre;
import static com.alnovio.offline_map_v2_2015.MapScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private MainActivity map;

    @Before
    public void openMap() {
        map = Robolectric.setupActivity(MainActivity.class);
        // Each test waits 3100 through the shared idle helper before its first touch.
        idle(3100);
    }

    /**
     * Down time and event time are both now, and the meta state is 0; the event is sent to the map
     * view rather than the activity.
     */
    static void touch(MainActivity map, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        map.mapView.dispatchTouchEvent(event);
    }

    /**
     * The 1000 wait between down and up is what marks this as a long press, whereas tap waits only
     * 50.
     */
    static void longPress(MainActivity map, float x, float y) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(map, MotionEvent.ACTION_UP, x, y);
        idle(10);
    }

    private void tap(float x, float y) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(map, MotionEvent.ACTION_UP, x, y);
        // The longer 500 wait after release comes before the caller checks for a dialog.
        idle(500);
    }

    static AlertDialog latestDialog() {
        // Returns null when no dialog has been shown; casting null is allowed, so callers that
        // expect none must check with assertNull.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Long press, "Create Bookmark", a title, "Create"; returns the pressed point. */
    private IGeoPoint createBookmark(float x, float y, String title) {
        // Projected before the press, so the expected point reflects the map exactly as it was
        // when pressed.
        IGeoPoint pressed = map.mapView.getProjection().fromPixels((int) x, (int) y);
        longPress(map, x, y);
        assertEquals("Select Action", shadowOf(latestDialog()).getMessage().toString());
        // Create Bookmark is the negative button of the Select Action dialog.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        AlertDialog titleDialog = latestDialog();
        assertEquals("Create BookMark : Title", shadowOf(titleDialog).getTitle().toString());
        ((EditText) shadowOf(titleDialog).getView()).setText(title);
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        return pressed;
    }

    private List<BookmarkDeleteOverlay> markers() {
        List<BookmarkDeleteOverlay> markers = new ArrayList<BookmarkDeleteOverlay>();
        // Keeps overlay order, so index 0 is the first marker created and the assertions below can
        // pair markers with rows.
        for (Object overlay : map.mapView.getOverlays())
            if (overlay instanceof BookmarkDeleteOverlay)
                markers.add((BookmarkDeleteOverlay) overlay);
        return markers;
    }

    @Test
    public void longPressCreatesAStoredAndMarkedBookmark() {
        IGeoPoint home = createBookmark(100, 150, "Home");
        IGeoPoint work = createBookmark(200, 300, "Work");

        List<Bookmark> rows = map.bookmarkStore.getBookmarks();
        assertEquals(2, rows.size());
        assertEquals("Home", rows.get(0).description);
        // Coordinates are stored as strings of the E6 integers, so they are compared via
        // String.valueOf.
        assertEquals(String.valueOf(home.getLatitudeE6()), rows.get(0).lat);
        assertEquals(String.valueOf(home.getLongitudeE6()), rows.get(0).lon);
        assertEquals("Work", rows.get(1).description);

        List<BookmarkDeleteOverlay> markers = markers();
        assertEquals(2, markers.size());
        assertEquals("Home", markers.get(0).getTitle());
        assertEquals(home.getLatitudeE6(), markers.get(0).getPosition().getLatitudeE6());
        assertEquals(work.getLongitudeE6(), markers.get(1).getPosition().getLongitudeE6());
        assertEquals((int) rows.get(1).id, markers.get(1).getBookmarkId());
    }

    @Test
    public void choosingABookmarkFromTheListRecentresTheMap() {
        createBookmark(100, 150, "Home");
        IGeoPoint work = createBookmark(200, 300, "Work");
        // Moving to (0, 0) ensures the later centre check can only pass if choosing Work recentres
        // the map.
        map.mapView.getController().setCenter(new org.osmdroid.util.GeoPoint(0, 0));

        map.findViewById(R.id.bookmarkbutton).performClick();
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(BookMarks.class.getName(), open.getComponent().getClassName());
        BookMarks list = Robolectric.buildActivity(BookMarks.class, open).setup().get();
        ListView listView = list.findViewById(R.id.bookmarks_listView);
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Description : Work",
                ((TextView) row.findViewById(R.id.BMitem_Description)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.Bookmarks_loading_indicator).getVisibility());

        // Position 1 is Work, the second bookmark created, which matches the row whose description
        // was checked above.
        listView.performItemClick(row, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(map).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle(10);
        assertCentre(map, work.getLatitudeE6(), work.getLongitudeE6());
    }

    @Test
    public void anEmptyListShowsNoRows() {
        BookMarks list = Robolectric.setupActivity(BookMarks.class);
        ListView listView = list.findViewById(R.id.bookmarks_listView);
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void tappingAMarkerAndYesDeletesThatBookmark() {
        createBookmark(100, 150, "Home");
        createBookmark(200, 300, "Work");
        // Clears the latest dialog left over from bookmark creation, so the assertNull below sees
        // only what the next tap shows.
        ShadowDialog.reset();

        // A tap at (260, 100) lies away from both press points, so no marker is hit and no dialog
        // appears.
        tap(260, 100);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A tap at (200, 295) is 5 pixels above Work's press point at (200, 300), so it lands on
        // Work's marker.
        tap(200, 295);
        assertEquals("Delete BookMark ? ", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);

        List<Bookmark> rows = map.bookmarkStore.getBookmarks();
        assertEquals(1, rows.size());
        assertEquals("Home", rows.get(0).description);
        assertEquals(1, markers().size());
        assertEquals("Home", markers().get(0).getTitle());
    }
}
