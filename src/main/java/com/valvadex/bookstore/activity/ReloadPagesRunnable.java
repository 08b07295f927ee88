package com.valvadex.bookstore.activity;

final class ReloadPagesRunnable implements Runnable {

	final EpubActivity activity;

	ReloadPagesRunnable(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Repaginates for the current fontSize, then posts the bounds refresh to the handler.
		activity.pager.reloadPages(activity.fontSize);
		activity.handler.post(new ReloadPagesDoneRunnable(this));
	}
}
