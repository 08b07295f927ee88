/*
 * Starts a book download for a tapped row, whose position comes from the view's Integer tag. The
 * book's epub address is copied into its download URL, and the book is sent to
 * ResumeDownloadService with action "book_download_action" and ops 0. The row's state entry is
 * left unchanged.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 继续下载与重新下载的点击事件类
 */
final class StartDownloadListener implements OnClickListener {
	private final BookListView owner;
	
	StartDownloadListener(BookListView owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int position = (Integer)view.getTag();
		BookInfoVO book = owner.books.get(position);

		//将Epub给downloadurl
        book.setDownloadUrl(book.getEpub());        
		Intent intent = new Intent(owner.activity, ResumeDownloadService.class);
		intent.setAction("book_download_action");
		Bundle bundle2 = new Bundle();
		bundle2.putInt("ops", 0);
		bundle2.putParcelable("TaskVO", book);
		intent.putExtras(bundle2);
		owner.activity.startService(intent);
	}
}
