/*
 * Tests the route that a long press's dialog requests from the current fix to the pressed point.
 * The route is drawn as one Polyline plus a step Marker for each step, and a missing fix or a
 * failed road gives a toast instead. The AsyncTask executor is overridden in setup, so the route
 * work finishes inside the click, and one short idle then settles it. longPress and latestDialog
 * come from BookmarksTest, and idle and simulateFix come from MapScreenTest.
 */
package com.alnovio.offline_map_v2_2015;

import static com.alnovio.offline_map_v2_2015.BookmarksTest.latestDialog;
import static com.alnovio.offline_map_v2_2015.BookmarksTest.longPress;
import static com.alnovio.offline_map_v2_2015.MapScreenTest.idle;
import static com.alnovio.offline_map_v2_2015.MapScreenTest.simulateFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private MainActivity map;

    @Before
    public void openMap() {
        // Runs AsyncTask work inline on the calling thread, so a route requested by a click is
        // complete before the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        map = Robolectric.setupActivity(MainActivity.class);
        // The same 3.1 s wait that the map screen tests use before touching overlays.
        idle(3100);
    }

    private IGeoPoint navigateTo(float x, float y) {
        // The map point under the pixel is taken before the press, so the test knows which end
        // point to expect.
        IGeoPoint pressed = map.mapView.getProjection().fromPixels((int) x, (int) y);
        longPress(map, x, y);
        // Confirms the long-press dialog with its positive button, which starts the route.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        return pressed;
    }

    private <T> List<T> overlays(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object overlay : map.mapView.getOverlays())
            if (type.isInstance(overlay))
                found.add(type.cast(overlay));
        return found;
    }

    @Test
    public void navigateToDrawsTheRoadAndItsSteps() {
        simulateFix(51.5, -0.125);
        IGeoPoint end = navigateTo(150, 200);
        // The fix above in micro-degrees: 51.5 becomes 51500000, and -0.125 becomes -125000.
        GeoPoint start = new GeoPoint(51500000, -125000);

        List<Polyline> roads = overlays(Polyline.class);
        assertEquals(1, roads.size());
        // Expects a straight road of exactly two points, the fix and the pressed point.
        assertEquals(2, roads.get(0).getPoints().size());
        assertEquals(start, roads.get(0).getPoints().get(0));
        assertEquals(end.getLatitudeE6(), roads.get(0).getPoints().get(1).getLatitudeE6());

        List<Marker> steps = new ArrayList<Marker>();
        // BookmarkMarker is also a Marker, so bookmarks are left out and only route steps are
        // kept.
        for (Marker marker : overlays(Marker.class))
            if (!(marker instanceof BookmarkMarker))
                steps.add(marker);
        assertEquals(2, steps.size());
        assertEquals("Step 0", steps.get(0).getTitle());
        assertEquals(start, steps.get(0).getPosition());
        assertEquals("Step 1", steps.get(1).getTitle());
        assertEquals(end.getLongitudeE6(), steps.get(1).getPosition().getLongitudeE6());
        // distanceTo gives metres; dividing by 1000 gives kilometres, and the expected text uses a
        // duration of 0.
        double km = start.distanceTo(steps.get(1).getPosition()) / 1000.0;
        assertEquals(Road.getLengthDurationText(km, 0), steps.get(0).getSubDescription());
        assertTrue(steps.get(0).getSnippet().length() > 0);
    }

    @Test
    public void withoutALocationOnlyAToastShows() {
        navigateTo(150, 200);
        // No fix was simulated in this test, so a toast is expected instead of a road.
        assertEquals("Current location unknown, unable to calculate route", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays(Polyline.class).isEmpty());
    }

    @Test
    public void aRoadThatIsNotOkGivesAToast() {
        // Drives the result step directly on a bare Road, skipping the fetch, to check the not-OK
        // branch.
        RouteTask task = new RouteTask(map, map);
        task.road = new Road();
        task.showRouteResult(null);
        assertEquals("Unable to calculate route", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays(Polyline.class).isEmpty());
    }
}
