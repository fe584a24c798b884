/*
 * Dialog button handler with an empty click body.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.DialogInterface;

// Does nothing; the dialog simply closes.
class NoOpClickListener implements DialogInterface.OnClickListener {
    final Download download;

    NoOpClickListener(Download download) {
        this.download = download;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
