/*
 * Passes the range 0 to size minus 1, so an empty shelf gives end -1 and loads nothing.
 */
package com.valvadex.bookstore.base.view;

/**
 * 书架列表加载后，加载全部书籍的封面
 */
final class ShelfIconLoadThread extends IconRangeLoader {

	ShelfIconLoadThread(BookShelfView owner) {
		super(owner, 0, owner.shelfBooks.size() - 1);
	}
}
