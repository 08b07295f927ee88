/*
 * When run, shows the waiting layout of the activity that the given LoadBooksThread refers to.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class ResultShowLoadingRunnable implements Runnable {
	final LoadBooksThread loader;

	ResultShowLoadingRunnable(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}

	public final void run() {
		this.loader.activity.waitLayout.setVisibility(View.VISIBLE);
	}
}
