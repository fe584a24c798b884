/*
 * Robolectric tests of the map screen, MainActivity, run against its live mapView. They cover the
 * view saved in the "SavedMapSettings" preferences, the default zoom, the overlays across pause
 * and resume, the menu toggle, the fly-out layout and the find-me button. Time only moves when
 * idle advances the paused main looper, so every check that depends on posted or delayed work
 * comes after an idle call. The static helpers idle, simulateFix, count and assertCentre are
 * shared with RouteTest and Map3dTest.
 */
package com.alnovio.offline_map_v2_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Set in grantLocation before each test; settings() reads the preferences through it.
     */
    private Application app;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // JUnit runs this before every test, so each activity built afterwards starts with
        // ACCESS_FINE_LOCATION already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then; work
        // the activity posts or delays runs only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SharedPreferences settings() {
        // The tests seed and read this file and its "Map.Latitude", "Map.Longitude" and "Map.Zoom"
        // keys, expecting the activity to use the same ones.
        return app.getSharedPreferences("SavedMapSettings", Context.MODE_PRIVATE);
    }

    private static void assertNear(int expectedE6, int actualE6) {
        // Values are micro-degrees, so the tolerance is under 0.002°; for example, 48856600
        // against 48858000 differs by 1400 and passes, while a difference of 2000 fails.
        assertTrue(expectedE6 + " ~ " + actualE6, Math.abs(expectedE6 - actualE6) < 2000);
    }

    static void assertCentre(MainActivity map, int latE6, int lonE6) {
        // Reads the map view's current centre, and both of its coordinates are compared with
        // assertNear's tolerance.
        IGeoPoint centre = map.mapView.getMapCenter();
        assertNear(latE6, centre.getLatitudeE6());
        assertNear(lonE6, centre.getLongitudeE6());
    }

    @Test
    public void savedViewIsRestoredAndAMoveIsSavedOnPause() {
        // Seeded before the activity is built, so setup() finds the values; commit() writes
        // synchronously, so they are stored at once.
        settings().edit().putInt("Map.Latitude", 51507400).putInt("Map.Longitude", -127600)
                .putInt("Map.Zoom", 10).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity map = controller.get();
        // Lets work posted during setup run before the restored zoom and centre are checked.
        idle(100);
        assertEquals(10, map.mapView.getZoomLevel());
        assertCentre(map, 51507400, -127600);

        // The zoom and then the centre are changed, each followed by an idle, so every change
        // settles before the next.
        map.mapView.getController().setZoom(12);
        idle(200);
        map.mapView.getController().setCenter(new GeoPoint(48856600, 2352200));
        idle(200);
        // The test expects pausing to write the current view; the preferences are read right
        // after, with no idle in between.
        controller.pause();

        assertNear(48856600, settings().getInt("Map.Latitude", 0));
        assertNear(2352200, settings().getInt("Map.Longitude", 0));
        assertEquals(12, settings().getInt("Map.Zoom", -1));
    }

    @Test
    public void withNothingSavedTheZoomFollowsTheScreenSize() {
        // Nothing is seeded here, and Robolectric resets application state between tests, so no
        // saved view exists.
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        idle(100);
        // Robolectric's default screen is "normal".
        assertEquals(2, map.mapView.getZoomLevel());
        // Expects a zoom range from 2 to 18 on the default screen.
        assertEquals(2, map.mapView.getMinZoomLevel());
        assertEquals(18, map.mapView.getMaxZoomLevel());
    }

    /**
     * isInstance also counts subclasses of type.
     */
    static int count(MainActivity map, Class<?> type) {
        int n = 0;
        for (Object overlay : map.mapView.getOverlays())
            if (type.isInstance(overlay))
                n++;
        return n;
    }

    @Test
    public void overlaysComeBackOnceAfterEachResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity map = controller.get();
        for (int round = 0; round < 2; round++) {
            // Each round waits 3.1 s of looper time, so overlays added after a delay are in place
            // before they are counted.
            idle(3100);
            assertEquals(1, count(map, MapEventsOverlay.class));
            assertEquals(1, count(map, MyLocationNewOverlay.class));
            assertEquals(1, count(map, CompassOverlay.class));
            controller.pause();
            // After pause the map must hold no overlays at all, not just none of these three
            // kinds.
            assertEquals(0, map.mapView.getOverlays().size());
            // In the second round, each overlay must appear exactly once after resume, so adding
            // overlays again without removing them would fail.
            controller.resume();
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheMenu() {
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        ImageView menuButton = map.findViewById(R.id.menubutton);

        // The first click opens the menu; idle(300) lets any animation run its course.
        menuButton.performClick();
        idle(300);
        assertEquals(MenuState.OPEN, map.menuState);
        // While the menu is open, the map view is expected to report itself as not unlocked.
        assertFalse(map.mapView.getUnlocked());
        assertTrue(containsMenuOverlay(map));
        // getCreatedFromResId gives the resource the drawable was loaded from; an open menu shows
        // the menuclosed icon, and a closed one shows menuopen.
        assertEquals(R.drawable.menuclosed, shadowOf(menuButton.getDrawable()).getCreatedFromResId());
        // The menu's buttons are on screen, not clipped away.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(map.findViewById(R.id.map3dbutton).getGlobalVisibleRect(shown));
        // A visible rectangle as wide as the button shows that no part of its width is clipped.
        assertEquals(map.findViewById(R.id.map3dbutton).getWidth(), shown.width());

        menuButton.performClick();
        idle(300);
        assertEquals(MenuState.CLOSED, map.menuState);
        assertTrue(map.mapView.getUnlocked());
        assertFalse(containsMenuOverlay(map));
        assertEquals(R.drawable.menuopen, shadowOf(menuButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuAndContentFillTheContainerWhereverItStands() {
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        ((android.view.View) map.flyOutContainer.getParent()).setPadding(30, 40, 0, 0);
        map.flyOutContainer.requestLayout();
        idle(100);
        assertEquals(30, map.flyOutContainer.getLeft());
        // The first two children are checked; each must sit at 0,0 inside the container and reach
        // its full height.
        for (int i = 0; i < 2; i++) {
            android.view.View child = map.flyOutContainer.getChildAt(i);
            assertEquals(0, child.getLeft());
            assertEquals(0, child.getTop());
            assertEquals(map.flyOutContainer.getHeight(), child.getBottom());
        }
    }

    private static boolean containsMenuOverlay(MainActivity map) {
        // Exactly one MenuOverlay counts as present; a duplicate makes this false.
        return count(map, MenuOverlay.class) == 1;
    }

    public static void simulateFix(double lat, double lon) {
        // A GPS-provider fix stamped with the current wall-clock time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager hands the fix to registered listeners; idle(10) runs any
        // callbacks they post.
        shadowOf(manager).simulateLocation(fix);
        idle(10);
    }

    @Test
    public void findMeRecentresOnTheLastFix() {
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        idle(3100);
        map.mapView.getController().setZoom(10);
        // In degrees, so the expected centre below is each value times 1e6: 40.4168 gives
        // 40416800.
        simulateFix(40.4168, -3.7038);

        map.findViewById(R.id.findmebutton).performClick();
        idle(300);
        assertCentre(map, 40416800, -3703800);
        // Find-me must leave the menu closed.
        assertEquals(MenuState.CLOSED, map.menuState);
    }

    @Test
    public void findMeWithoutAFixMovesNothing() {
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        idle(3100);
        // The centre before the click; without a fix, it must stay within assertNear's tolerance.
        IGeoPoint before = map.mapView.getMapCenter();

        map.findViewById(R.id.findmebutton).performClick();
        idle(300);
        assertCentre(map, before.getLatitudeE6(), before.getLongitudeE6());
    }
}
