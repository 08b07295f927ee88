/*
 * Runs the background step of a catalog jump. It finds the page whose id equals the entry's aId,
 * makes it current and refreshes the book. It then posts CatalogLocatedRunnable, which redraws the
 * page and closes the loading dialog.
 */
package com.valvadex.bookstore.activity;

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
		// An index in dataList is used as the page number, and the first match wins. With no match
		// the page stays as it was, but the refresh and the post still run.
		for (int i = 0; i < this.listener.activity.dataList.size(); i++) {
			if (this.listener.activity.dataList.get(i).getId().equals(catalog.getaId())) {
				this.listener.activity.reader.setCurrentPage(i);
				this.listener.activity.reader.refresh();
				break;
			}
		}
		this.listener.activity.refreshBook();
		this.listener.activity.handler.post(new CatalogLocatedRunnable(this));
	}
}
