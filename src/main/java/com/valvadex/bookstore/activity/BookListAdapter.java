/*
 * Binds the search activity's book list to list rows showing title, price after a yuan sign,
 * description and cover. Each row's container carries the row position as its tag and the
 * activity's shared item click listener.
 */
package com.valvadex.bookstore.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.List;

final class BookListAdapter extends BaseAdapter {
	final BookSearchResultActivity activity;

	private List<BookInfoVO> books;

	public BookListAdapter(BookSearchResultActivity bookSearchResultActivity, List books) {
		this.activity = bookSearchResultActivity;

		this.books = books;
	}

	public final int getCount() {

		return this.books.size();
	}

	public final Object getItem(int i) {

		return this.books.get(i);
	}

	/**
	 * Every item reports id 0, so ids cannot tell rows apart.
	 */
	public final long getItemId(int i) {

		return 0;
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		BookInfoVO book = this.books.get(i);
		// Recycled rows are reused and every field is set again below, so content from an earlier
		// position is overwritten.
		if (view == null)
			view = this.activity.inflater.inflate(
					R.layout.home_content_hot_listitem, null);
		TextView titleView = (TextView) view
				.findViewById(R.id.listItemTextView);
		titleView.setText(book.getTitile());
		TextView priceView = (TextView) view
				.findViewById(R.id.textPrice);
		priceView.setText("￥"+book.getPrice());
		// bookListLayout on the activity is reassigned on every bind, so it ends up holding the
		// last row bound; listeners rely on the tag i to find the book.
		activity.bookListLayout=(LinearLayout)view.findViewById(R.id.list_item_container);
		activity.bookListLayout.setTag(i);
		activity.bookListLayout.setOnClickListener(activity.itemClickListener);
			
		TextView descView = (TextView) view.findViewById(R.id.aboutTextView);
		descView.setText(book.getDesc());

		ImageView coverView = (ImageView) view
				.findViewById(R.id.home_book_image_view);
		// A book with no loaded icon shows the default shelf image until CoverLoaderThread sets
		// the icon and the adapter redraws.
		if (book.getIcon() != null) {
			coverView.setBackgroundDrawable(new BitmapDrawable(book.getIcon()));
		}
		else {
			coverView.setBackgroundResource(R.drawable.bookshelf_default_image);
		}

		return view;
	}
}
