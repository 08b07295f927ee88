package com.valvadex.bookstore.base.view;

import android.widget.AbsListView;
import android.widget.Toast;

/**
 * This class represents our listener for the list scrolling behaviors. It
 * handles loading more items.
 * 
 * 
 */
final class ListScrollListener implements AbsListView.OnScrollListener {

	/**
	 * View this listener works for.
	 */
	final HotBookView owner;

	/**
	 * Constructs new listener for specified hotBookView.
	 * 
	 * @param owner
	 *            view that contains the list this listener is attached
	 */
	ListScrollListener(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// record the position of the last visible item
		owner.position = firstVisibleItem + visibleItemCount - 1;
		// all data is loaded once the list holds every item plus the footer
		if (totalItemCount == owner.totalCount + 1) {
			// remove the view from the footer
			owner.hotListView.removeFooterView(owner.moreDataView);
			Toast.makeText(owner.activity, "数据全部加载完成，没有更多数据！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && owner.position == owner.hotAdapter.getCount()) {
			// scrolled to the end: load the next batch
			owner.page++;
			new BookLoadThread(owner, (byte) 0).start();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			new IconLoadThread(owner, owner.activity).start();
		}

	}

}
