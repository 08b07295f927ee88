package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 列表项选项点击事件监听器
 * 
 */
final class BookOptionsClickListener implements View.OnClickListener {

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
	BookOptionsClickListener(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO vo = this.owner.books.get(position);
		if (this.owner.payDialog == null) {
			this.owner.payDialog = new PayChooserDialog(
					this.owner.activity, this.owner.boughtHandler);
		}
		this.owner.payDialog.setBook(vo);
		this.owner.payDialog.show();
	}
}
