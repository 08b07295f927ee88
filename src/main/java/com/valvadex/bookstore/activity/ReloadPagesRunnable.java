package com.valvadex.bookstore.activity;

final class ReloadPagesRunnable implements Runnable {

	final EpubActivity activity;

	ReloadPagesRunnable(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Repaginates for the current textSize, then posts the bounds refresh to the handler.
		activity.reader.reloadPages(activity.textSize);
		activity.refreshBook();
		activity.handler.post(new ReloadPagesDoneRunnable(this));
	}
}
