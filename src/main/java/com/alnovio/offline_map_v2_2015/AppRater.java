/*
 * Decides on each call whether to show a rate-the-app dialog. Its state lives in the private
 * "apprater" preferences: a dontshowagain flag, a launch counter and the first-launch time.
 * maybeShowRatePrompt increments the counter, records the first launch once, shows the prompt when
 * both thresholds are met, and then commits every edit in one go. showRatePrompt builds the
 * dialog's layout in code with three buttons.
 */
package com.alnovio.offline_map_v2_2015;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

	public static void maybeShowRatePrompt(Context mContext) {
		
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater",	Context.MODE_PRIVATE);
		
		// Once this flag is true the method returns before counting, so the counter and
		// first-launch time stop changing.
		boolean dontshowagain = prefs.getBoolean("dontshowagain", false);
		if (dontshowagain) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored value of zero means no first launch has been recorded yet, so the current time
		// is taken once and kept from then on.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait for at least seven launches and three days before opening
		if (launch_count >= 7) {
			// Three days is 259,200,000 ms, which fits in an int. For example, a seventh call two
			// days after first launch shows nothing, while a ninth call three days after it shows
			// the prompt. Each call after that shows it again unless dontshowagain has been set.
			if (System.currentTimeMillis() >= date_firstLaunch + (3 * 1000 * 60 * 60 * 24)) {
				showRatePrompt(mContext, editor);
			}
		}
		
		// Dialog.show does not block, so this commit runs before any button is pressed and saves
		// the new count and first-launch time either way.
		editor.commit();
		}

	/**
	 * Can be called directly, bypassing the thresholds. The editor it receives is used only by the
	 * "No, thanks" button's listener.
	 */
	public static void showRatePrompt(Context mContext, final SharedPreferences.Editor editor) {
		
		
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Rate World Map (Offline Map)");

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText("Im a solo-developer and this is my first application. If you could rate it I would really appricate your support - Thanks ");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setText("Rate World Map (Offline Map)");
		b1.setOnClickListener(new RateClickListener(mContext, dialog));
		ll.addView(b1);

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setOnClickListener(new DismissClickListener(dialog));
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setText("No, thanks");
		// This listener gets the same editor that maybeShowRatePrompt has already committed by the
		// time a click can happen.
		b3.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}
}
