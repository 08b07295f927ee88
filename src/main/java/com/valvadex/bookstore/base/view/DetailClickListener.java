package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

final class DetailClickListener implements View.OnClickListener {
	final HotBookPanel outer;

	DetailClickListener(HotBookPanel hotbookPanel) {
		outer=hotbookPanel;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		BookInfoVO bookInfoVO = outer.books.get(position);

		Intent intent = new Intent();
		intent.setClass(outer.activity.getApplicationContext(), BookInfoActivity.class);
		intent.putExtra("BookID", bookInfoVO.getId());
		outer.activity.startActivity(intent);
	}
}
