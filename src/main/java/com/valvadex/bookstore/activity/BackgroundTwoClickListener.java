/*
 * Switches the EPUB reader to the second background image with its grey text colour. It then
 * rebuilds both page canvases, redraws the page widget and saves the colour in the reader
 * settings.
 */
package com.valvadex.bookstore.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.valvadex.bookstore.R;

final class BackgroundTwoClickListener implements View.OnClickListener {

	final EpubActivity activity;

	BackgroundTwoClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The old bitmap is recycled only when it exists and is not yet recycled, so repeated
		// clicks free each image once.
		if (activity.background != null && !activity.background.isRecycled()) {
			activity.background.recycle();
		}
		activity.background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.reader_bg2);
		activity.textColor = Color.rgb(0x7b, 0x7b, 0x7b);
		activity.reader.setBackground(activity.background, activity.textColor);
		// Both canvases are rebuilt so the visible page and the page behind a flip agree.
		activity.reader.updateBounds(activity.frontCanvas);
		activity.reader.updateBounds(activity.backCanvas);
		activity.pageWidget.invalidate();
		activity.settings.setTextColor(activity.textColor);
		// Only the text colour is written to the settings here, not the background choice.
		activity.bookManager.updateSettings(activity.settings);
	}
}
