/*
 * Opens a book for reading. The row position comes from the clicked view's Integer tag; file type
 * 0 goes to EpubActivity and any other type to ArticleCurlPageActivity, with the id under
 * "BookID".
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.activity.ArticleCurlPageActivity;
import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 阅读的点击事件
 */
final class ReadBookListener implements OnClickListener {
	private final BookListView owner;

	 ReadBookListener(BookListView owner) {
		this.owner = owner;
	}

	/**
	 * 阅读的点击事件
	 */
	@Override
	public final void onClick(View view) {
		// 此处进入书籍阅读
		System.out.println("继续下载");
		int position = (Integer)view.getTag();
		BookInfoVO book = owner.books.get(position);
		
		Intent intent = new Intent();
		/**
		 * 区分不同类型的页面
		 */
		if(book.getFiletype() == 0){
			intent.setClass(owner.activity.getApplicationContext(), EpubActivity.class);
		} else {
			intent.setClass(owner.activity.getApplicationContext(), ArticleCurlPageActivity.class);
		}
		// Brings an already running instance of the reader to the front instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("BookID", book.getId());
		owner.activity.startActivity(intent);
	}
}
