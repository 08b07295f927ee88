/*
 * Sets the screen-off time to one minute, 60000 ms, and highlights icon index 0. It applies the
 * value, stores and saves it in the settings, then calls updateScreenOff.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOffOneMinuteListener implements View.OnClickListener {
	
	private final ImageView[] views;
	final EpubActivity activity;

	ScreenOffOneMinuteListener(EpubActivity activity, ImageView[] views) {
		this.activity = activity;
		this.views = views;

	}

	@Override
	public final void onClick(View v) {
		EpubActivity.updateTimeoutIcons(views, 0);
		activity.screenOffTimes = 60000;
		activity.setScreenOffTimeout(activity.screenOffTimes);
		activity.settings.setScreenOffTimes(activity.screenOffTimes);
		activity.bookManager.updateSettings(activity.settings);
		activity.updateScreenOff();
	}
}
