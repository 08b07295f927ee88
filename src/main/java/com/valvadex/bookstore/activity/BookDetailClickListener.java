/*
 * Opens the detail screen for a tapped search result, finding the book by the list index stored in
 * the view's tag.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;

final class BookDetailClickListener implements View.OnClickListener {
	final BookSearchResultActivity activity;

	BookDetailClickListener(BookSearchResultActivity bookSearchResultActivity) {

		this.activity = bookSearchResultActivity;
	}

	public final void onClick(View v) {
		// The tag must be an Integer row position, as BookListAdapter sets on each row container;
		// otherwise the cast fails.
		int index = ((Integer) v.getTag()).intValue();
		BookInfoVO bookInfoVO = this.activity.bookList.get(index);
		// Filetype 0 goes to BookInfoActivity and any other value to ZhaziInfoActivity; both
		// receive isSearchActivity true and the book id as BookID.
		if(bookInfoVO.getFiletype()==0) {
				Intent intent = new Intent();
				intent.setClass(this.activity.getApplicationContext(),
						BookInfoActivity.class);
				intent.putExtra("isSearchActivity", true);
				intent.putExtra("BookID", bookInfoVO.getId());
				this.activity.startActivity(intent);
			}
		else {
				Intent intent = new Intent();
				intent.setClass(this.activity.getApplicationContext(),
						ZhaziInfoActivity.class);
				intent.putExtra("isSearchActivity", true);
				intent.putExtra("BookID", bookInfoVO.getId());
				this.activity.startActivity(intent);
		}
	}
}
