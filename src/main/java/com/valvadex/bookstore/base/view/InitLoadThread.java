/*
 * Fetches the feed on this background thread and loads covers for the first three books. It then
 * posts back to the shelf's handler, where the owner's recommendBooks is replaced and the
 * recommendation views are built once and refreshed.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;

import com.valvadex.bookstore.base.api.BookFeedApi;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;

/**
 * 加载书架底部“猜你喜欢”的三本书和封面
 */
final class InitLoadThread extends Thread {
	private final BookShelfView owner;

	InitLoadThread(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final ArrayList<BookInfoVO> books = BookFeedApi.fetchBookFeed();
		// 三个位置各取一本，不足三本时不显示
		if (books == null || books.size() < 3) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		for (int i = 0; i < 3; i++) {
			BookInfoVO book = books.get(i);
			if (book.getImg() == null || "".equals(book.getImg())) {
				continue;
			}
			try {
				// Each cover load blocks, and a failed or missing image leaves that book's icon
				// unset.
				Bitmap bitmap = loader.loadBitmap(owner.activity, book.getImg()).get();
				if (bitmap != null) {
					book.setIcon(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				// Owner fields change only on the handler's thread, never on this one.
				owner.recommendBooks = books;
				if (owner.recommendImages == null) {
					owner.initRecommendViews();
				}
				owner.refreshRecommend();
			}
		});
	}
}
