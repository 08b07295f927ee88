/*
 * Opens the reader for the clicked row's book: the row position comes from the view tag, and the
 * book id is passed as the BookID extra.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ReadClickListener implements View.OnClickListener {
	final HotBookPanel owner;

	ReadClickListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public void onClick(View v) {
		System.out.println("继续下载");
		int position = (Integer) v.getTag();
		BookInfoVO bookInfoVO = owner.books.get(position);

		Intent intent = new Intent(owner.activity, EpubActivity.class);
		// REORDER_TO_FRONT brings an existing reader activity forward instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("BookID", bookInfoVO.getId());
		owner.activity.startActivity(intent);
	}
}
