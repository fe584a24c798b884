/*
 * Closes the given dialog and nothing else. For "Remind me later" the launch counter keeps
 * running, so the prompt returns on a later launch.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

	final Dialog dialog;
}
