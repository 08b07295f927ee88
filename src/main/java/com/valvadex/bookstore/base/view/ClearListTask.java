/*
 * Posted for a fresh load when books already exist. It empties the owner's book list and state
 * map, tells the adapter, and removes the more-data footer from the list view.
 */
package com.valvadex.bookstore.base.view;

final class ClearListTask implements Runnable {
	private final BookLoadThread bookLoadThread;

	ClearListTask(BookLoadThread owner) {
		bookLoadThread = owner;
	}

	@Override
	public final void run() {
		bookLoadThread.owner.books.clear();
		bookLoadThread.owner.stateMap.clear();
		// The adapter and list view are each null-checked, because a fresh load can run before
		// they have been created.
		if (bookLoadThread.owner.hotAdapter != null) {
			bookLoadThread.owner.hotAdapter.notifyDataSetChanged();
		}

		if (bookLoadThread.owner.hotListView != null) {
			bookLoadThread.owner.hotListView
					.removeFooterView(bookLoadThread.owner.moreDataView);
		}
	}
}
