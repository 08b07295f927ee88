/*
 * Opens the detail screen for a tapped row of the book list: the row position is read from the
 * clicked view's tag, the book is looked up in the owner's shared list, and its file type picks
 * the target activity, with the book id passed under the "BookID" extra.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.activity.ZhaziInfoActivity;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 文件类型为0时跳转到图书详情页面，
 * 否则跳转到ZhaziInfoActivity页面
 *
 */
final class BookDetailListener implements OnClickListener {
	private final BookListView owner;

	BookDetailListener(BookListView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// BookListAdapter.getView stores the row position here as an Integer.
		int position = (Integer)view.getTag();
		BookInfoVO book = owner.books.get(position);

		if(book.getFiletype() == 0){
			Intent intent = new Intent();
			
			// 此处进入书籍详情，跳转到BookInfoActivity页面
			intent.setClass(owner.activity.getApplicationContext(), BookInfoActivity.class);
			intent.putExtra("BookID", book.getId());
			owner.activity.startActivity(intent);
		} else  {
			Intent intent = new Intent();
			
			// 此处跳转到ZhaziInfoActivity页面
			intent.setClass(owner.activity.getApplicationContext(), ZhaziInfoActivity.class);
			intent.putExtra("BookID", book.getId());
			owner.activity.startActivity(intent);
		}
	}
}
