/*
 * Fetches one page of recommended books off the UI thread and hands each result back as a task
 * posted to owner.handler. A fresh load (the one-argument constructor) clears or creates the book
 * list and state map, sets page to 1 and shows the wait layer. The byte-flag constructor skips
 * that step when books already exist, so the fetched page is appended. running is checked before
 * and after the network call so a stopped thread posts nothing more, and HotBookView.loaded stays
 * true while run executes.
 */
package com.valvadex.bookstore.base.view;

import com.valvadex.bookstore.base.api.RecommendApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐书籍加载线程
 *
 */
public final class BookLoadThread extends Thread {
	final HotBookView owner;

	public BookLoadThread(HotBookView owner) {
		this.owner = owner;
		// A fresh load: run empties any existing list and starts again from page 1.
		reset = true;
	}

	public BookLoadThread(HotBookView owner, byte flag) {
		this.owner = owner;
		// The flag's value is never read; this form only marks a load that appends to the current
		// list.
		reset = false;
	}

	public boolean reset = false;
	/**
	 * Once false, run returns at its next check and AppendPageTask discards its page.
	 */
	public boolean running = true;

	@Override
	public void run() {
		HotBookView.loaded = true;
		PageInfo<BookInfoVO> page;
		try {
			// 显示加载框
			if (owner.books == null || reset) {
				if (owner.books != null) {
					// The existing list is cleared by ClearListTask on the handler's thread rather
					// than here, since the adapter is bound to that list.
					owner.handler.post(new ClearListTask(this));
				} else {
					owner.books = new ArrayList<>();
					owner.stateMap = new HashMap<>();
				}
				owner.page = 1;
				owner.handler.post(new ShowLoadingTask(this));
			}

			if (owner.dbHelper == null) {
				owner.dbHelper = new DatabaseHelper(owner.activity);
			}
			if (owner.bookDao == null) {
				owner.bookDao = new BookDao(owner.dbHelper);
			}

			if (!running) {
				return;
			}

			// Requests page owner.page with a page size of 5 for owner.recommendType, all passed
			// as strings.
			page = RecommendApi.fetchRecommendPage(String
					.valueOf(owner.page), "5", String
					.valueOf(owner.recommendType));

			if (!running) {
				return;
			}

			if (page != null && page.getList() != null
					&& page.getList().size() > 0) {
				owner.totalCount = page.getTotalCount();
				owner.handler.post(new AppendPageTask(this, page));
			} else {
				// An empty page and an exception both end with EmptyResultTask, which hides the
				// wait layer and clears loading.
				owner.handler.post(new EmptyResultTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.post(new EmptyResultTask(this));
		} finally {
			HotBookView.loaded = false;
		}

	}

}
