/*
 * Opens a shelf book in a reader chosen by its local file path: a path ending in ".epub" goes to
 * EpubActivity, and any other path goes to ArticleCurlPageActivity.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valvadex.bookstore.activity.ArticleCurlPageActivity;
import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class RecommendItemClickListener implements OnItemClickListener {
	private final BookShelfView owner;

	RecommendItemClickListener(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 书籍的点击跳转
		BookInfoVO recomendBook = owner.shelfBooks.get(position);

		Intent intent = new Intent();
		/**
		 * 判断是否是epub
		 */
		if (recomendBook.getLocalEpub().endsWith(".epub")) {
			intent.setClass(owner.activity.getApplicationContext(),
					EpubActivity.class);
		} else {
			intent.setClass(owner.activity.getApplicationContext(),
					ArticleCurlPageActivity.class);
		}

		intent.putExtra("BookID", recomendBook.getId());
		owner.activity.startActivity(intent);
	}
}
