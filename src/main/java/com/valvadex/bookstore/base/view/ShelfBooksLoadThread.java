/*
 * Reads books in state 3 from the shelf DAO on this thread, then posts a swap of shelfBooks to the
 * handler. The first load builds the grid through initGridView. Later loads notify the existing
 * adapter and start a ShelfIconLoadThread for the new list's covers.
 */
package com.valvadex.bookstore.base.view;

import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.Vector;

/**
 * 书架数据加载线程：读取已下载完成（状态 3）的书籍
 */
final class ShelfBooksLoadThread extends Thread {
	private final BookShelfView owner;

	ShelfBooksLoadThread(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final Vector<BookInfoVO> books = owner.bookDao.getBooksByState(new int[] { 3 });
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				owner.shelfBooks = books;
				if (owner.gridView == null) {
					owner.initGridView();
				} else {
					owner.gridAdapter.notifyDataSetChanged();
					new ShelfIconLoadThread(owner).start();
				}
			}
		});
	}
}
