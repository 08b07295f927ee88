/*
 * Runs on the UI thread after BookLoadThread posts it for a non-empty page. It appends the page's
 * books to the owner's list, builds or refreshes the list view, hides the wait layer, clears the
 * loading and reset flags, and starts an IconLoadThread for the visible rows.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.List;

final class AppendPageTask implements Runnable {
	private final PageInfo<BookInfoVO> pageInfo;
	private final BookLoadThread bookLoadThread;

	AppendPageTask(BookLoadThread owner, PageInfo<BookInfoVO> info) {
		bookLoadThread = owner;
		pageInfo = info;
	}

	@Override
	public final void run() {
		List<BookInfoVO> books = pageInfo.getList();
		// A load whose running flag was cleared drops its page here, leaving the list, flags and
		// wait layer untouched.
		if (!bookLoadThread.running) {
			return;
		}
		// The page passes through owner.refreshBookStates, and whatever list that returns is what
		// gets appended.
		bookLoadThread.owner.books.addAll(bookLoadThread.owner
				.refreshBookStates(books));

		// 如果为空，则设置listview显示内容
		if (bookLoadThread.owner.hotListView == null) {
			HotBookView.initListView(bookLoadThread.owner);
		} else {
			HotBookView.refreshListView(bookLoadThread.owner);
		}
		// 隐藏等待层
		bookLoadThread.owner.waitLayout.setVisibility(View.GONE);

		bookLoadThread.owner.loading = false;
		bookLoadThread.reset = false;

		// 启动加载图标线程
		new IconLoadThread(bookLoadThread.owner, bookLoadThread.owner.activity)
				.start();
	}
}
