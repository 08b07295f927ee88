/*
 * Shows the loading layout on the UI thread. loadingLayout is set by
 * BookListView.ensureContentView, which must run first.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
	private final LoadBooksThread owner;

	ShowLoadingRunnable(LoadBooksThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.loadingLayout.setVisibility(View.VISIBLE);
	}
}
