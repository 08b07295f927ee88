/*
 * Posted by CoverLoaderThread to redraw the result list on the UI thread, skipped while the
 * adapter does not exist yet.
 */
package com.valvadex.bookstore.activity;

final class NotifyCoverRunnable implements Runnable {
	final CoverLoaderThread loader;

	NotifyCoverRunnable(CoverLoaderThread coverLoaderThread) {
		this.loader = coverLoaderThread;
	}

	public final void run() {
		if (this.loader.activity.resultAdapter != null)
			loader.activity.resultAdapter.notifyDataSetChanged();
	}
}
