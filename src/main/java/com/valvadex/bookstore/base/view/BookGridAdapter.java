/*
 * Grid adapter that reads the owner's shelfBooks field on every call instead of keeping its own
 * copy. Replacing that list and calling notifyDataSetChanged is therefore enough to refresh the
 * grid. Positions double as item ids. Rows are inflated once and then reused, and each bind sets
 * the title and either the loaded cover or the default image.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * 书架网格适配器，每次都读取书架当前的书籍列表
 */
final class BookGridAdapter extends BaseAdapter {
	private final BookShelfView owner;

	BookGridAdapter(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.shelfBooks.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.shelfBooks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.bookshelf_griditem_layout, null);
		}
		BookInfoVO book = owner.shelfBooks.get(position);
		TextView titleText = (TextView) convertView.findViewById(R.id.bookShelfGridItemTextView);
		titleText.setText(book.getTitile());

		// 封面由 ShelfIconLoadThread 和 IconRangeLoader 加载，未加载时显示默认封面
		ImageView coverImage = (ImageView) convertView.findViewById(R.id.bookshelf_griditem_top_bg);
		// Recycled cells are rebound fully, and the cover is reset to the default when the book
		// has no icon, so a reused cell never keeps another book's cover.
		if (book.getIcon() != null) {
			coverImage.setImageBitmap(book.getIcon());
		} else {
			coverImage.setImageResource(R.drawable.bookshelf_default_image);
		}
		return convertView;
	}
}
