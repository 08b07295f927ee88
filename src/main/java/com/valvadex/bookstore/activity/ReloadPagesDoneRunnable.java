package com.valvadex.bookstore.activity;

import android.content.Context;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ReloadPagesDoneRunnable implements Runnable {

	final ReloadPagesRunnable reloadTask;

	ReloadPagesDoneRunnable(ReloadPagesRunnable reloadTask) {
		this.reloadTask = reloadTask;
	}

	@Override
	public final void run() {
		// With no network, or a null fetch result, the existing book is kept.
		if (NetworkUtils.isNetworkAvailable((Context) reloadTask.activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(reloadTask.activity.bookId);
			if (book != null) {
				reloadTask.activity.book = book;
			}
		}

		// Both bounds are rebuilt after repagination so the redraw shows the new layout.
		reloadTask.activity.reader.updateBounds(reloadTask.activity.frontCanvas);
		reloadTask.activity.reader.updateBounds(reloadTask.activity.backCanvas);
		reloadTask.activity.pageWidget.invalidate();
		// Does nothing if the progress dialog is absent or already closed.
		if (this.reloadTask.activity.loadingDialog != null && this.reloadTask.activity.loadingDialog.isShowing()) {
			this.reloadTask.activity.loadingDialog.dismiss();
		}
	}

}
