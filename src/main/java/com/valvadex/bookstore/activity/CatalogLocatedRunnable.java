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
		// With no network, or a null fetch result, the existing bookInfo is kept.
		if (NetworkUtils.isNetworkAvailable((Context) catalogTask.listener.activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(catalogTask.listener.activity.context);
			if (book != null) {
				catalogTask.listener.activity.bookInfo = book;
			}
		}

		// Both bounds are rebuilt after the page jump so the redraw shows the new page.
		catalogTask.listener.activity.pager.updateBounds(catalogTask.listener.activity.leftBound);
		catalogTask.listener.activity.pager.updateBounds(catalogTask.listener.activity.rightBound);
		catalogTask.listener.activity.pageView.invalidate();
		// Closes the dialog opened by CatalogItemClickListener.
		if (this.catalogTask.listener.activity.progressDialog != null
				&& this.catalogTask.listener.activity.progressDialog.isShowing()) {
			this.catalogTask.listener.activity.progressDialog.dismiss();
		}
	}

}
