package com.valvadex.bookstore.activity;

final class NotifyAdapterRunnable2 implements Runnable {
	final CoverLoaderThread loader;

	NotifyAdapterRunnable2(CoverLoaderThread coverLoaderThread) {
		this.loader = coverLoaderThread;
	}

	public final void run() {
		if (this.loader.activity.resultAdapter != null)
			loader.activity.resultAdapter.notifyDataSetChanged();
	}
}
