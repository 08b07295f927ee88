package com.valvadex.bookstore.base.view;

final class ClearBooksRunnable implements Runnable {
	private final LoadBooksThread owner;
	
	ClearBooksRunnable(LoadBooksThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.downloadStates.clear();
		owner.owner.books.clear();

		if (owner.owner.listAdapter != null) {
			owner.owner.listAdapter.notifyDataSetChanged();
		}

		owner.owner.listView.removeFooterView(owner.owner.moreDataView);
	}
}
