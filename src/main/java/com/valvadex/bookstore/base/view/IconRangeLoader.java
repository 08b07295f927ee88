/*
 * Background cover loader for a slice of BookShelfView's shelf. It skips books that already have
 * an icon or have no image address, and blocks on each ImageLoader future in turn. For each bitmap
 * it adds it to the owner's queue, sets it on the book and posts a grid refresh through the
 * owner's handler.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.List;

/**
 * 加载书架上 start 到 end（含）位置的封面
 */
class IconRangeLoader extends Thread {
	final BookShelfView owner;
	private final List<BookInfoVO> books;
	private final int start;
	private final int end;

	IconRangeLoader(BookShelfView owner, int start, int end) {
		this.owner = owner;
		// 书架重新加载时会换成新列表，这里只处理创建时的列表
		this.books = owner.shelfBooks;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		ImageLoader loader = ImageLoader.getInstance();
		// The range is clamped to the list: a negative start begins at 0, an end past the list
		// stops at its last book, and end -1 runs nothing.
		for (int i = Math.max(start, 0); i <= end && i < books.size(); i++) {
			BookInfoVO book = books.get(i);
			if (book.getIcon() != null || book.getImg() == null || "".equals(book.getImg())) {
				continue;
			}
			try {
				Bitmap bitmap = loader.loadBitmap(owner.activity, book.getImg()).get();
				if (bitmap != null) {
					owner.addIconToQueue(bitmap);
					book.setIcon(bitmap);
					owner.handler.post(new Runnable() {
						@Override
						public void run() {
							owner.gridAdapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				// A failed image is skipped and the loop goes on to the next book.
				e.printStackTrace();
			}
		}
	}
}
