/*
 * Binds the owner's book list to list rows: each getView call fills a row, recycled when possible,
 * with title, price, description and cover, and registers the row container with the owner's
 * detail click listener, tagged with the row position. The list passed in is the same object the
 * owner appends pages to, so calling notifyDataSetChanged after an append is enough to show the
 * new rows.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BaseBookVO;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.List;

/**
 * 自定义适配器
 */
final class BookListAdapter extends BaseAdapter {
	private List<BookInfoVO> books;
	private final BookListView owner;
	
    public BookListAdapter(BookListView owner, List books) {
		this.owner = owner;
		this.books = books;
	}

	@Override
    public final int getCount() {
        return books.size();
    }

    @Override
    public final Object getItem(int position) {
    	
        return books.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }
    
    @Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final BaseBookVO bookBase = books.get(position);

		// A row is inflated only when no recycled view is offered; every field below is set on
		// each call, so a recycled row shows this book's text and image rather than the previous
		// book's.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.home_content_hot_listitem,
					null);
		}

		// 给布局上相应的控件设置内容
		TextView textView = (TextView) convertView.findViewById(R.id.listItemTextView);
		textView.setText(bookBase.getTitile());

		TextView tvPrice = (TextView) convertView.findViewById(R.id.textPrice);
		tvPrice.setText("￥" + bookBase.getPrice());

		// The owner's itemContainer is overwritten on every call, so it holds only the container
		// of the row bound most recently.
		owner.itemContainer = (LinearLayout) convertView
				.findViewById(R.id.list_item_container);
		owner.itemContainer.setTag(position);
		owner.itemContainer.setOnClickListener(owner.itemClickListener);

		TextView aboutText = (TextView) convertView.findViewById(R.id.aboutTextView);
		aboutText.setText(bookBase.getDesc());

		// 书籍的图片
		ImageView imageView = (ImageView)convertView.findViewById(R.id.home_book_image_view);
		if (bookBase.getIcon() != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bookBase.getIcon()));
		} else {
			imageView.setBackgroundResource(R.drawable.bookshelf_default_image);
		}
		
		return convertView;
	}
}
