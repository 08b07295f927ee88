/*
 * Opens book details for one of three recommendation images on the shelf view, mapping each image
 * id to a fixed index of recommendBooks.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class RecommendClickListener implements OnClickListener {
	private final BookShelfView owner;

	RecommendClickListener(BookShelfView owner) {
		this.owner = owner;
	}

	/**
	 * 根据id获取位置得到点击的书籍。
	 */
	@Override
	public final void onClick(View view) {
		BookInfoVO book = null;

		// Any other view id leaves book null, so the click does nothing; recommendBooks needs at
		// least three entries for the third image.
		switch (view.getId()) {
		case R.id.caiListImage1:
			book = owner.recommendBooks.get(0);
			break;

		case R.id.caiListImage2:
			book = owner.recommendBooks.get(1);
			break;

		case R.id.caiListImage3:
			book = owner.recommendBooks.get(2);
			break;

		default:
			break;
		}

		if (book != null) {
			Intent intent = new Intent();
			// 有epub地址时才进入书籍详情
			if (book.getEpub() != null) {
				intent.setClass(owner.activity.getApplicationContext(),
						BookInfoActivity.class);
				intent.putExtra("BookID", book.getId());
				owner.activity.startActivity(intent);
			}
		}
	}
}
