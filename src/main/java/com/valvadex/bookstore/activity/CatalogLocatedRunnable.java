package com.valvadex.bookstore.activity;

import android.content.Context;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

final class CatalogLocatedRunnable implements Runnable {

	final CatalogLocateRunnable catalogTask;

	CatalogLocatedRunnable(CatalogLocateRunnable catalogTask) {
		this.catalogTask = catalogTask;
	}

	@Override
	public final void run() {
		// With no network, or a null fetch result, the existing book is kept.
		if (NetworkUtils.isNetworkAvailable((Context) catalogTask.listener.activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(catalogTask.listener.activity.bookId);
			if (book != null) {
				catalogTask.listener.activity.book = book;
			}
		}

		// Both bounds are rebuilt after the page jump so the redraw shows the new page.
		catalogTask.listener.activity.reader.updateBounds(catalogTask.listener.activity.frontCanvas);
		catalogTask.listener.activity.reader.updateBounds(catalogTask.listener.activity.backCanvas);
		catalogTask.listener.activity.pageWidget.invalidate();
		// Closes the dialog opened by CatalogItemClickListener.
		if (this.catalogTask.listener.activity.loadingDialog != null
				&& this.catalogTask.listener.activity.loadingDialog.isShowing()) {
			this.catalogTask.listener.activity.loadingDialog.dismiss();
		}
	}

}
