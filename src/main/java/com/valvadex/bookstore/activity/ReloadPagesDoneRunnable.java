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
		// With no network, or a null fetch result, the existing bookInfo is kept.
		if (NetworkUtils.isNetworkAvailable((Context) reloadTask.activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(reloadTask.activity.context);
			if (book != null) {
				reloadTask.activity.bookInfo = book;
			}
		}

		// Both bounds are rebuilt after repagination so the redraw shows the new layout.
		reloadTask.activity.pager.updateBounds(reloadTask.activity.leftBound);
		reloadTask.activity.pager.updateBounds(reloadTask.activity.rightBound);
		reloadTask.activity.pageView.invalidate();
		// Does nothing if the progress dialog is absent or already closed.
		if (this.reloadTask.activity.progressDialog != null && this.reloadTask.activity.progressDialog.isShowing()) {
			this.reloadTask.activity.progressDialog.dismiss();
		}
	}

}
