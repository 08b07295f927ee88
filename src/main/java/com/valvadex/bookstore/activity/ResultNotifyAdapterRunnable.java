package com.valvadex.bookstore.activity;

final class ResultNotifyAdapterRunnable implements Runnable {
	final CoverLoaderThread loader;

	ResultNotifyAdapterRunnable(CoverLoaderThread coverLoaderThread) {
		this.loader = coverLoaderThread;
	}

	public final void run() {
		if (this.loader.activity.resultAdapter != null)
			loader.activity.resultAdapter.notifyDataSetChanged();
	}
}
