/*
 * Runs on the panel's handler after HotBookLoader fetches a page: it appends that page's books,
 * builds or refreshes the list, hides the loading layout, resets the flags and starts cover
 * loading.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;

final class AddBooksRunnable implements Runnable {
	final HotBookLoader loader;

	private final PageInfo page;

	AddBooksRunnable(HotBookLoader hotBookLoader, PageInfo pageInfo) {
		loader=hotBookLoader;
		this.page = pageInfo;
	}

	@Override
	public void run() {
		ArrayList<BookInfoVO> pageList = page.getList();
		loader.owner.books.addAll(loader.owner.markBuyStates(pageList));
		// The list view is built on the first page; later pages only refresh it.
		if (loader.owner.listView == null) {
			HotBookPanel.initListView(loader.owner);
		} else {
			HotBookPanel.refreshListView(loader.owner);
		}
		loader.owner.loadingLayout.setVisibility(View.GONE);
		loader.owner.loading = false;
		loader.reload = false;
		new HotPanelIconLoadThread(loader.owner,loader.owner.activity).start();
	}
}
