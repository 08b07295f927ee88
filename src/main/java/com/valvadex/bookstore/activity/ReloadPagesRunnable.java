package com.valvadex.bookstore.activity;

import android.content.Context;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ReloadPagesRunnable implements Runnable {

	final EpubActivity activity;

	ReloadPagesRunnable(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Repaginates for the current textSize, then posts the bounds refresh to the handler.
		activity.reader.reloadPages(activity.textSize);
		// With no network, or a null fetch result, the existing book is kept.
		if (NetworkUtils.isNetworkAvailable((Context) activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(activity.bookId);
			if (book != null) {
				activity.book = book;
			}
		}
		activity.handler.post(new ReloadPagesDoneRunnable(this));
	}
}
