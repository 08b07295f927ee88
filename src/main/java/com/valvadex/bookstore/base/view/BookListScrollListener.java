/*
 * Drives paging of the book list. onScroll tracks the last visible position and drops the footer
 * once every book is loaded; onScrollStateChanged starts the next page load when the list stops on
 * the footer, and also starts a cover load for the visible rows.
 */
package com.valvadex.bookstore.base.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

final class BookListScrollListener implements OnScrollListener {
	private final BookListView owner;

	BookListScrollListener(BookListView owner) {
		this.owner = owner;
	}


	@Override
	public final void onScroll(AbsListView absListView, int firstItem, int visibleCount, int count) {
		owner.lastVisibleIndex = visibleCount + firstItem - 1;
		
		// The count includes the footer. With totalCount 12 it reaches 13 once all twelve books
		// are listed; removing the footer brings it back to 12, which stops this branch from
		// repeating.
		if (count == owner.totalCount + 1) {
			owner.listView.removeFooterView(owner.moreDataView);
			Toast.makeText(owner.activity, "数据全部加载完成，没有更多数据！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int state) {
		switch (state) {
		case OnScrollListener.SCROLL_STATE_IDLE: 		// 停止滚动时，到底则加载下一页
			// The footer sits at position getCount(). For example, with 5 books and rows 1 to 5
			// visible, lastVisibleIndex is 5, so page 2 is requested as an append, with refreshing
			// false.
			if (owner.lastVisibleIndex == owner.listAdapter.getCount()) {

				owner.pageIndex++;
				LoadBooksThread loadBooksthread = new LoadBooksThread(owner, (byte) 0);
				loadBooksthread.start();
			}
			
			break;
		}
		
		if (state == OnScrollListener.SCROLL_STATE_IDLE) {		
			CoverLoaderThread coverLoaderThread = new CoverLoaderThread(owner, owner.activity);
			coverLoaderThread.start();
		}
	}
}
