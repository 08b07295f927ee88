package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ReadBookClickListener implements View.OnClickListener {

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
	ReadBookClickListener(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		System.out.println("继续下载");
		int position = (Integer) v.getTag();
		BookInfoVO vo = this.owner.books.get(position);
		
		Intent intent = new Intent(this.owner.activity,EpubActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("BookID", vo.getId());
		this.owner.activity.startActivity(intent);
	}

}
