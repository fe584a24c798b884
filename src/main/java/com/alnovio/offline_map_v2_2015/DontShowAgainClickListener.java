/*
 * Click handler that stores a persistent dontshowagain flag in shared preferences, then closes the
 * dialog.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainClickListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // With a null editor nothing is saved, but the dialog is still dismissed.
        if(editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
