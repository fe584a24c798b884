/*
 * Tests the rate prompt that MainActivity shows at launch, driven by the "apprater" preferences
 * "launch_count", "date_firstlaunch" and "dontshowagain". The prompt must stay hidden until the
 * seventh launch and until the first launch is old enough. Tests make it old enough by writing
 * date_firstlaunch as 1 ms after the epoch. Each call to launch() is one full activity setup, and
 * it returns the dialog only if one is showing.
 */
package com.alnovio.offline_map_v2_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Launches the map screen; returns the rate prompt if it showed. */
    private static Dialog launch() {
        // Clears the dialogs recorded so far, so a dialog left from an earlier launch in the same
        // test is not mistaken for this launch's.
        ShadowDialog.reset();
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but no longer shows counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Button button(View view, String text) {
        // Depth-first search for the first Button whose text matches exactly; returns null if none
        // does.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        button(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void thePromptWaitsForSevenLaunchesAndThreeDays() {
        for (int launch = 1; launch <= 6; launch++)
            assertNull(launch());
        // Six launches, and none of them prompted, leave the counter at 6.
        assertEquals(6, prefs().getLong("launch_count", 0));
        // The first launch was just now, so the seventh is still too early.
        assertNull(launch());

        // A first launch 1 ms after the epoch is long past three days old, so the next launch, the
        // eighth, must prompt.
        prefs().edit().putLong("date_firstlaunch", 1).commit();
        assertTrue(launch() != null);
    }

    @Test
    public void rateOpensTheStorePage() {
        // The counter starts at 6, so the single launch below is the seventh and old enough to
        // prompt.
        prefs().edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        Dialog dialog = launch();
        click(dialog, "Rate World Map (Offline Map)");

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own package name.
        assertEquals("market://details?id=com.alnovio.offline_map_v2_2015", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remindMeLaterAsksAgainAndNoThanksNever() {
        prefs().edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        Dialog dialog = launch();
        click(dialog, "Remind me later");
        assertFalse(dialog.isShowing());

        // "Remind me later" lets the very next launch prompt again.
        dialog = launch();
        click(dialog, "No, thanks");
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("dontshowagain", false));

        assertNull(launch());
        // Three launches leave 8, not 9: once "dontshowagain" is set, the last launch is not
        // counted.
        assertEquals(8, prefs().getLong("launch_count", 0));
    }
}
