/*
 * Opens the pay chooser for the clicked row's book, whose position is stored in the view tag; the
 * dialog is created once per panel and reused with each new book.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;

final class BuyClickListener implements View.OnClickListener {
	final HotBookPanel owner;

	BuyClickListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO bookInfoVO = owner.books.get(position);

		if (owner.payDialog == null) {
			owner.payDialog = new PayChooserDialog(owner.activity, owner.boughtHandler);
		}

		owner.payDialog.setBook(bookInfoVO);
		owner.payDialog.show();
	}
}
