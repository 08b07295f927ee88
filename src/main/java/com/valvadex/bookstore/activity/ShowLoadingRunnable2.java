package com.valvadex.bookstore.activity;

import android.view.View;

final class ShowLoadingRunnable2 implements Runnable {
	final LoadBooksThread loader;

	ShowLoadingRunnable2(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}

	public final void run() {
		this.loader.activity.waitLayout.setVisibility(View.VISIBLE);
	}
}
