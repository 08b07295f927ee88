/*
 * Opens EpubActivity for the search result whose list index is stored in the clicked view's tag,
 * passing the book id as BookID.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

import com.valvadex.bookstore.vo.BookInfoVO;

final class EpubReadClickListener implements View.OnClickListener {
	final BookSearchResultActivity activity;

	EpubReadClickListener(BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	public final void onClick(View v) {
		System.out.println("继续下载");
		int index = ((Integer) v.getTag()).intValue();
        BookInfoVO book = this.activity.bookList.get(index);
			Intent intent = new Intent(this.activity, EpubActivity.class);
		    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing EpubActivity in the task to the
		    // front instead of starting another.
		    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("BookID",
					book.getId());
			this.activity.startActivity(intent);

	}
}
