package com.valvadex.bookstore.base.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 买的点击事件，弹出窗口
 */
final class BuyPopupListener implements OnClickListener {
	private final BookListView owner;

	BuyPopupListener(BookListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The tag holds the book's list position.
		int position = (Integer)view.getTag();
		BookInfoVO book = owner.books.get(position);
		
		// 显示购买期刊和杂志的窗口
		if (owner.payDialog == null) {
			// One dialog is created and then reused for every book. Its purchase results go to
			// boughtHandler.
			owner.payDialog = new PayChooserDialog(owner.activity, owner.boughtHandler);
		}
		
		owner.payDialog.setBook(book);
		owner.payDialog.show();
	}
}
