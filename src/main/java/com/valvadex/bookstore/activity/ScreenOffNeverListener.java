/*
 * Stores -1 as the screen-off time and highlights icon index 3. It passes -1 unchanged to
 * setScreenOffTimeout, saves it in the settings, then calls updateScreenOff.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOffNeverListener implements View.OnClickListener {
	
	private final ImageView[] views;
	final EpubActivity activity;

	ScreenOffNeverListener(EpubActivity activity, ImageView[] views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final void onClick(View v) {
		EpubActivity.updateTimeoutIcons(views, 3);
		activity.screenOffTimes = -1;
		activity.setScreenOffTimeout(activity.screenOffTimes);
		activity.settings.setScreenOffTimes(activity.screenOffTimes);
		activity.bookManager.updateSettings(activity.settings);
		activity.updateScreenOff();
	}
}
