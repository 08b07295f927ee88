/*
 * While the size is above 20, lowers the reader text size by 5, calls showLoading and saves the
 * size. For example, 25 becomes 20, and after that clicks do nothing.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class FontSizeDownListener implements View.OnClickListener {
	
	final EpubActivity activity;

	FontSizeDownListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.textSize > 20) {
			activity.textSize -= 5;
			activity.showLoading();
			activity.settings.setTextSize(activity.textSize);
			activity.bookManager.updateSettings(activity.settings);
		}
	}
}
