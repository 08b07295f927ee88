package com.valvadex.bookstore.base.view;

final class ClearBooksRunnable implements Runnable {
	final HotBookLoader loader;
	private final LoadBooksThread owner;

	ClearBooksRunnable(HotBookLoader hotBookLoader) {
		loader=hotBookLoader;
		owner = null;
	}

	ClearBooksRunnable(LoadBooksThread owner) {
		super();
		loader = null;
		this.owner = owner;
	}

	@Override
	public void run() {
		if (loader != null) {
			loader.owner.books.clear();
			loader.owner.downloadStates.clear();
			// The list exists only once a ranking has shown books.
			if (loader.owner.adapter != null) {
				loader.owner.adapter.notifyDataSetChanged();
				loader.owner.listView.removeFooterView(loader.owner.footerView);
			}
			return;
		}
		owner.owner.downloadStates.clear();
		owner.owner.books.clear();

		// The list exists only once a category has shown books.
		if (owner.owner.listAdapter != null) {
			owner.owner.listAdapter.notifyDataSetChanged();
			owner.owner.listView.removeFooterView(owner.owner.moreDataView);
		}
	}
}
