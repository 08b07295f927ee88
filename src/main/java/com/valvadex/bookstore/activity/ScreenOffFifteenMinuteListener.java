/*
 * Sets the screen-off time to 15 minutes, 60000 ms × 15 = 900000 ms, and highlights icon index 2.
 * It applies the value, stores and saves it in the settings, then calls updateScreenOff.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOffFifteenMinuteListener implements View.OnClickListener {
	
	private final ImageView[] views;
	final EpubActivity activity;

	ScreenOffFifteenMinuteListener(EpubActivity activity, ImageView[] views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final void onClick(View v) {
		EpubActivity.updateTimeoutIcons(views, 2);
		activity.screenOffTimes = (60000 * 15);
		activity.setScreenOffTimeout(activity.screenOffTimes);
		activity.settings.setScreenOffTimes(activity.screenOffTimes);
		activity.bookManager.updateSettings(activity.settings);
		activity.updateScreenOff();
	}
}
