package com.valvadex.bookstore.base.view;

final class ClearBooksRunnable implements Runnable {
	final HotBookLoader loader;

	ClearBooksRunnable(HotBookLoader hotBookLoader) {
		loader=hotBookLoader;
	}

	@Override
	public void run() {
			loader.outer.books.clear();
			loader.outer.downloadStates.clear();
			loader.outer.adapter.notifyDataSetChanged();
			loader.outer.listView.removeFooterView(loader.outer.footerView);
	}
}
