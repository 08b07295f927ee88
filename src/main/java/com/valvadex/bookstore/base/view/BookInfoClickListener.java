package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class BookInfoClickListener implements View.OnClickListener {

	/**
	 * View this listener works for.
	 */
	final HotBookView owner;

	/**
	 * Constructs new listener for specified hotBookView.
	 * 
	 * @param owner
	 *            view that contains the list this listener is attached
	 */
	BookInfoClickListener(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO vo = this.owner.books.get(position);
		Intent intent = new Intent();
		intent.setClass(this.owner.activity.getApplicationContext(),
		BookInfoActivity.class);
		intent.putExtra("BookID", vo.getId());
		this.owner.activity.startActivity(intent);
	}

}
