/*
 * Tests the Splash screen. With storage mounted, after one second of looper time it must start
 * MainActivity with a "highlevelmapcache" path extra and finish. Without storage, it must show
 * only a toast. The map activity is then built from the very intent that Splash sent.
 */
package com.alnovio.offline_map_v2_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMapAfterOneSecond() {
        // Set before the splash is created, since the test expects the state to be read during its
        // setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Nothing may start before the looper has advanced.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be a path ending in the map cache zip under AlnoVio/WorldMaps.
        assertTrue(next.getStringExtra("highlevelmapcache").endsWith("/AlnoVio/WorldMaps/highlevel.zip"));
        assertTrue(splash.isFinishing());

        // Builds the map screen from the splash's own intent, so it starts with the same extra.
        MainActivity map = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(map.findViewById(R.id.mapview));
        assertTrue(map.mapView instanceof AlnoVioMapView);
    }

    @Test
    public void withoutStorageOnlyAToastShows() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Splash splash = Robolectric.setupActivity(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An SD card cannot be found"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // statusText must stay unset when storage is missing.
        assertNull(splash.statusText);
    }
}
