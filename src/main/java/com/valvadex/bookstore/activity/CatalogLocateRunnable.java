package com.valvadex.bookstore.activity;

import android.content.Context;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.CatalogVO;

final class CatalogLocateRunnable implements Runnable {

	final CatalogItemClickListener listener;
	private final CatalogVO catalog;

	CatalogLocateRunnable(CatalogItemClickListener catalogItemClickListener, CatalogVO catalog) {
		this.listener = catalogItemClickListener;
		this.catalog = catalog;
	}

	@Override
	public final void run() {
		// The first page item whose id equals the entry's aId becomes current; no match leaves the
		// page unchanged.
		for (int i = 0; i < this.listener.activity.dataList.size(); i++) {
			if (this.listener.activity.dataList.get(i).getId().equals(catalog.getaId())) {
				this.listener.activity.reader.setCurrentPage(i);
				this.listener.activity.reader.refresh();
				break;
			}
		}
		// With no network, or a null fetch result, the existing book is kept.
		if (NetworkUtils.isNetworkAvailable((Context) listener.activity)) {
			BookInfoVO book = BookDetailApi.fetchBookDetail(listener.activity.bookId);
			if (book != null) {
				listener.activity.book = book;
			}
		}
		// Posted even without a match so the progress dialog still closes.
		this.listener.activity.handler.post(new CatalogLocatedRunnable(this));
	}
}
