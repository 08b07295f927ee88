/*
 * Starts an EPUB download for a search result: the clicked view's tag gives the list index, and
 * the book is sent to ResumeDownloadService as parcelable TaskVO with ops 0.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ResumeDownloadListener implements View.OnClickListener {
	final BookSearchResultActivity activity;

	ResumeDownloadListener(BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	public final void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
        BookInfoVO book = this.activity.bookList.get(index);

			// Sets the download URL on the book object held in bookList itself, so the list sees
			// the change too.
			book.setDownloadUrl(book.getEpub());
			Intent intent = new Intent(this.activity, ResumeDownloadService.class);
			intent.setAction("book_download_action");
			Bundle bundle = new Bundle();
			bundle.putInt("ops", 0);
			bundle.putParcelable("TaskVO", book);
			intent.putExtras(bundle);
			this.activity.startService(intent);
	}
}
