/*
 * Fetches one page of search results for the activity's keyword off the UI thread and hands every
 * UI change to runnables posted on the activity's handler. A reload or first run posts
 * ClearBookListRunnable or creates the lists, then resets to page 1 and shows loading. An empty
 * page posts ShowEmptyRunnable; otherwise UpdateBookListRunnable appends the page.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.BookSearchApi;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public final class LoadBooksThread extends Thread {
	final BookSearchResultActivity activity;
	/**
	 * The constructor sets this to false, so a caller must set it after construction and before
	 * start; UpdateBookListRunnable clears it.
	 */
	public boolean reloadRequested = false;


	public LoadBooksThread(BookSearchResultActivity bookSearchResultActivity) {

		this.activity = bookSearchResultActivity;
		this.reloadRequested = false;
	}

	public final void run() {
		try {
			if (this.activity.bookList == null || this.reloadRequested) {
				if (this.activity.bookList != null) {
					this.activity.handler.post(new ClearBookListRunnable(this));
				} else {
					this.activity.bookList = new ArrayList<BookInfoVO>();
					this.activity.purchaseStates = new HashMap<>();
				}

				this.activity.pageNumber = 1;
				this.activity.handler.post(new ResultShowLoadingRunnable(this));
			}

			// Page size is fixed at 20; the one-argument URLEncoder.encode uses the platform
			// default charset.
			PageInfo<BookInfoVO> info = BookSearchApi.searchBooks(
					String.valueOf(this.activity.pageNumber), "20",
					URLEncoder.encode(this.activity.searchKeyword));

			if (info == null || info.getList() == null
					|| info.getList().size() <= 0) {
				this.activity.handler.post(new ShowEmptyRunnable(this));
				return;
			}

			this.activity.totalCount = info.getTotalCount();

			if (this.activity.totalCount > 0) {
				this.activity.handler.post(new UpdateBookListRunnable(this,
						info));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
