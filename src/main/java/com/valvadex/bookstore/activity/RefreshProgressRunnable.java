package com.valvadex.bookstore.activity;

final class RefreshProgressRunnable implements Runnable {

	final EpubActivity activity;

	RefreshProgressRunnable(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Replays the stored progress through the same path the brightness seek bar uses.
		activity.setBrightness(activity.brightnessLevel);
		// The loaded reader timeout, where one was chosen (0: the system's own value stays).
		if (activity.screenOffTimes != 0)
			activity.setScreenOffTimeout(activity.screenOffTimes);
	}
}
