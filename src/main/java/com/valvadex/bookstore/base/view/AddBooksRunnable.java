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
		loader.outer.books.addAll(loader.outer.markBuyStates(pageList));
		if (loader.outer.listView == null) {
			HotBookPanel.initListView(loader.outer);
		} else {
			HotBookPanel.refreshListView(loader.outer);
		}
		loader.outer.loadingLayout.setVisibility(View.GONE);
		loader.outer.loading = false;
		loader.reload = false;
		new HotPanelIconLoadThread(loader.outer,loader.outer.activity).start();
	}
}
