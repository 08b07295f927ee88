/*
 * Receives a purchase result whose data bundle carries a BookInfoVO under "bookInfoVO". It records
 * the book in the book manager, marks the current book and the reader as bought, and closes
 * payDialog, which must already exist.
 */
package com.valvadex.bookstore.activity;

import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.vo.BookInfoVO;

final class EpubBoughtHandler extends Handler {

	final EpubActivity activity;

	EpubBoughtHandler(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		BookInfoVO book = (BookInfoVO) msg.getData().getParcelable("bookInfoVO");
		activity.bookManager.markBought(book);
		activity.book.setIsbuy(true);
		activity.reader.setBought(true);
		activity.payDialog.dismiss();
	}
}
