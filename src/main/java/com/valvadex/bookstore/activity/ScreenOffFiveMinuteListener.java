package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOffFiveMinuteListener implements View.OnClickListener {
	
	private final ImageView[] views;
	final EpubActivity activity;

	ScreenOffFiveMinuteListener(EpubActivity activity, ImageView[] views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final void onClick(View v) {
		// Index 1 of the four buttons; rescheduled before saving so it applies at once.
		EpubActivity.selectScreenOffButton(views, 1);
		// 5 × 60000 = 300000 ms.
		activity.screenOffTime = (60000 * 5);
		activity.scheduleScreenOff(activity.screenOffTime);
		activity.settings.setScreenOffTimes(activity.screenOffTime);
		activity.readerManager.save(activity.settings);
		activity.updateScreenOff();
	}
}
