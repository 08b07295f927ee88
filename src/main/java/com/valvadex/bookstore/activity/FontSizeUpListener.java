/*
 * While the size is below 40, raises the reader text size by 5, calls showLoading and saves the
 * size. For example, 35 becomes 40, and after that clicks do nothing.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class FontSizeUpListener implements View.OnClickListener {
	
	final EpubActivity activity;

	FontSizeUpListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.textSize < 40) {
			activity.textSize += 5;
			activity.showLoading();
			activity.settings.setTextSize(activity.textSize);
			activity.bookManager.updateSettings(activity.settings);
		}
	}
}
