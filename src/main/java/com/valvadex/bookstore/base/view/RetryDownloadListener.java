package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 重新下载
 */
final class RetryDownloadListener implements OnClickListener{
	private final BookListView owner;

	RetryDownloadListener(BookListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The button's tag must hold the book's list position as an Integer.
		int position = (Integer)view.getTag();
		BookInfoVO book = owner.books.get(position);

		//将Epub给downloadurl
        book.setDownloadUrl(book.getEpub());        
		// Retry sends the same request as continue: ops 0, the book under "TaskVO", and the epub
		// address as the download url.
		Intent intent = new Intent(owner.activity, ResumeDownloadService.class);
		intent.setAction("book_download_action");
		Bundle bundle2 = new Bundle();
		bundle2.putInt("ops", 0);
		bundle2.putParcelable("TaskVO", book);
		intent.putExtras(bundle2);
		owner.activity.startService(intent);
	}
}
