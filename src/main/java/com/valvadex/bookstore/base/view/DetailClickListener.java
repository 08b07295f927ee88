/*
 * Opens the book detail screen for a HotBookPanel row. The clicked view's tag must be an Integer
 * list position that selects the book from owner.books, and only its id is passed, under "BookID",
 * while the owner's activity starts the screen.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class DetailClickListener implements View.OnClickListener {
	final HotBookPanel owner;

	DetailClickListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		BookInfoVO bookInfoVO = owner.books.get(position);

		Intent intent = new Intent();
		intent.setClass(owner.activity.getApplicationContext(), BookInfoActivity.class);
		intent.putExtra("BookID", bookInfoVO.getId());
		owner.activity.startActivity(intent);
	}
}
