/*
 * Posted by LoadBooksThread when a page comes back null or empty; hides the waiting layout and
 * shows the empty result layout.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class ShowEmptyRunnable implements Runnable {
	final LoadBooksThread loader;

	ShowEmptyRunnable(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}

	public final void run() {
		this.loader.activity.waitLayout.setVisibility(View.GONE);
		this.loader.activity.emptyLayout.setVisibility(View.VISIBLE);
	}
}
