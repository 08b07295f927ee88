/*
 * Applies the brightness while the user drags the seek bar, and saves the final level to the
 * reader settings once the drag ends.
 */
package com.valvadex.bookstore.activity;

import android.widget.SeekBar;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final EpubActivity activity;

	BrightnessSeekBarListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes that do not come from the user, such as a programmatic setProgress, are ignored.
		if (fromUser) {
			progress = seekBar.getProgress();
			activity.setBrightness(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The settings are written once per drag rather than at every step.
		activity.settings.setScreenlight(seekBar.getProgress());
		activity.bookManager.updateSettings(activity.settings);
	}
}
