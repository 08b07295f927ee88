package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;

final class BuyClickListener implements View.OnClickListener {
	final HotBookPanel outer;

	BuyClickListener(HotBookPanel hotbookPanel) {
		outer=hotbookPanel;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO bookInfoVO = outer.books.get(position);

		if (outer.payDialog == null) {
			outer.payDialog = new PayChooserDialog(outer.activity, outer.boughtHandler);
		}

		outer.payDialog.setBook(bookInfoVO);
		outer.payDialog.show();
	}
}
