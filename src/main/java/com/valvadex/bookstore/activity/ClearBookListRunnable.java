/*
 * Posted to the UI thread by LoadBooksThread before a reload: empties purchase states and the book
 * list, redraws the adapter and removes the more-data footer.
 */
package com.valvadex.bookstore.activity;

final class ClearBookListRunnable implements Runnable {
	final LoadBooksThread loader;

	ClearBookListRunnable(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}

	public final void run() {
		this.loader.activity.purchaseStates.clear();
		this.loader.activity.bookList.clear();
		this.loader.activity.resultAdapter.notifyDataSetChanged();
		this.loader.activity.resultListView
				.removeFooterView(this.loader.activity.moreDataView);
	}
}
