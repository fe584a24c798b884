/*
 * Updates the download screen from status broadcasts. The Status extra picks the case: 0 running,
 * 1 finished, 3 building the asset list, 5 fetching with counts. Any other value leaves the screen
 * unchanged.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadStatusReceiver extends BroadcastReceiver {
    final Download download;

    public DownloadStatusReceiver(Download download) {
        this.download = download;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a Status extra defaults to 0 and is shown as running.
        int downloadStatus = intent.getIntExtra("Status", 0);

        switch (downloadStatus) {
            case 0:
                download.statusText.setText("Download process running");
                break;
            case 1:
                // finished
                download.statusText.setText("Download process completed!");
                download.actionButton.setText("Start Download");
                // Clearing this flag makes the toggle button start a new download on its next
                // press.
                download.downloading = false;
                break;
            case 3:
                // building the download list
                download.statusText.setText("Download process running: building graphical asset requirement list");
                // The asset count is unknown while the list is built, so the bar shows
                // indeterminate progress until status 5.
                download.progressBar.setIndeterminate(true);
                break;
            case 5:
                // gathered the entire asset list, now downloading
                download.progressBar.setIndeterminate(false);
                // Both default to 0; e.g. Total 200 and Done 50 fill the bar a quarter.
                int total = intent.getIntExtra("Total", 0);
                int done = intent.getIntExtra("Done", 0);
                download.progressBar.setMax(total);
                download.progressBar.setProgress(done);
                // Shown as a count such as 50/200, not as a percent.
                String percentage = done + "/" + total;

                download.statusText.setText("Download process running: fetching graphics " + percentage);
                break;

        }
    }
}
