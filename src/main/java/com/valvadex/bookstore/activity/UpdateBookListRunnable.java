/*
 * Runs on the UI thread after LoadBooksThread fetches a page: it appends the books returned by
 * markPurchaseStates to the book list, shows or refreshes the result list and hides the wait
 * layout.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;

final class UpdateBookListRunnable implements Runnable {
	final LoadBooksThread loader;

	private final PageInfo info;

	UpdateBookListRunnable(LoadBooksThread loadBooksThread, PageInfo pageInfo) {
		this.loader = loadBooksThread;

		this.info = pageInfo;

	}

	public final void run() {
		ArrayList<BookInfoVO> books = this.info.getList();
		this.loader.activity.bookList.addAll(this.loader.activity.markPurchaseStates(books));
        // The result list view is built on the first page; later pages only refresh it.
        if (this.loader.activity.resultListView == null) {
            BookSearchResultActivity.showResultList(this.loader.activity);
		} else {
            BookSearchResultActivity.refreshResultList(this.loader.activity);
		}
		this.loader.activity.waitLayout.setVisibility(View.GONE);
		// Clearing both flags lets the next load page normally rather than reload.
		this.loader.activity.loadingFlag = false;
		this.loader.reloadRequested = false;
	}
}
