package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.bookstore.vo.BookInfoVO;

final class BookItemClickListener implements AdapterView.OnItemClickListener {

	final EpubActivity activity;

	BookItemClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes bookList directly, so the list must match the shown order; a null
		// entry opens nothing.
		BookInfoVO book = activity.bookList.get(position);
		if (book != null) {
			Intent intent = new Intent(activity, BookInfoActivity.class);
			intent.putExtra("BookID", book.getId());
			activity.startActivity(intent);
		}
	}
}
