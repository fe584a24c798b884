/*
 * Toggles the fly-out menu view and then updates the activity's menu state to match.
 */
package com.alnovio.offline_map_v2_2015;

import android.view.View;

class DrawerToggleListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerToggleListener( MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.flyOutContainer.toggleMenu();
        // menuState still holds the state from before the toggle, so CLOSED leads to openMenu and
        // anything else to closeMenu.
        if (activity.menuState == MenuState.CLOSED) {
            activity.openMenu();
        } else {
            activity.closeMenu();
        }
    }
}
