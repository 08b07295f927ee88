/*
 * Opens a pay chooser for the clicked search result. The view's tag must hold an Integer index
 * into the activity's book list.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ResultShowDialogListener implements View.OnClickListener {
	final BookSearchResultActivity activity;

	ResultShowDialogListener(BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	public final void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		BookInfoVO book = this.activity.bookList.get(index);
		// Creates one dialog on the first click and reuses it. Later clicks only set the new book
		// before showing it.
		if (this.activity.payDialog == null) {
			this.activity.payDialog = new PayChooserDialog(this.activity,
					this.activity.boughtHandler);
		}
		this.activity.payDialog.setBook(book);
		this.activity.payDialog.show();
	}
}
