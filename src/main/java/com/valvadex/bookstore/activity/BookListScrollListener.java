/*
 * Drives paging and cover loading for the search result list from scroll events, with lastPosition
 * on the activity shared between the two callbacks.
 */
package com.valvadex.bookstore.activity;

import android.widget.AbsListView;
import android.widget.Toast;

final class BookListScrollListener implements AbsListView.OnScrollListener {
	final BookSearchResultActivity activity;

	BookListScrollListener(BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, e.g. first 10 with 8 visible gives 17.
		this.activity.lastPosition = (firstVisibleItem + visibleItemCount) - 1;
		// The count includes the footer row, so totalCount + 1 means every result is loaded; the
		// footer is removed and a toast shown.
		if (totalItemCount == this.activity.totalCount + 1) {
			this.activity.resultListView.removeFooterView(this.activity.moreDataView);
			Toast.makeText(this.activity, "数据全部加载完成，没有更多数据！",
					Toast.LENGTH_LONG).show();
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with lastPosition equal to the adapter count, the footer is the
		// last visible row, so the next page is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& this.activity.lastPosition == this.activity.resultAdapter
						.getCount()) {
			this.activity.pageNumber = this.activity.pageNumber + 1;
            (new LoadBooksThread(this.activity)).start();
		}
		// Each stop starts a fresh cover loader for the rows now visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            (new CoverLoaderThread(this.activity, this.activity)).start();
			
		}
	}
}
