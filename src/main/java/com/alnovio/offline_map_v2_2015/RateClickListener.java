/*
 * Holds the Context and Dialog given at construction. On click it starts an ACTION_VIEW intent
 * whose market URI is built from the context's package name.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Used for the Rate button: opens this app's store page and dismisses the prompt.
 */
final class RateClickListener implements android.view.View.OnClickListener {

	RateClickListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
		// Dismissal comes after startActivity, so if starting the intent throws, the dialog stays
		// open.
		dialog.dismiss();
	}

	final Context context;
	final Dialog dialog;
}
