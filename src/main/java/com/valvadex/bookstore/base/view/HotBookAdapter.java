/*
 * Binds the owner's book list to rows inflated from home_content_hot_listitem, filling in title,
 * price, description and cover image. Rows are reused through convertView. Each row's container is
 * tagged with its position and wired to owner.detailClickListener. Covers come from each book's
 * in-memory icon, which IconLoadThread fills in; a row without one shows a default image until the
 * adapter is notified again.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;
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
 * Book listview适配器
 *
 */
final class HotBookAdapter extends BaseAdapter {

    final HotBookView owner;

    /**
     * Holds the caller's list by reference, so adding to or clearing the owner's list changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private List<BookInfoVO> books;

    public HotBookAdapter(HotBookView argOwner, List argBooks) {
        owner = argOwner;
        books = argBooks;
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
        // Ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BaseBookVO book = books.get(position);
        View view = convertView;
        if (view == null) {
            // Inflating with a null parent gives the row no layout params from the list.
            view = owner.inflater.inflate(R.layout.home_content_hot_listitem, null);
        }
        TextView titleView = (TextView) view.findViewById(R.id.listItemTextView);
        titleView.setText(book.getTitile());
        TextView textPrice = (TextView) view.findViewById(R.id.textPrice);
        // The price gets a yen sign in front; for example, 12.5 is shown as ￥12.5.
        textPrice.setText("￥" + book.getPrice());
        // The shared owner.contentLayout field is overwritten with the container of whichever row
        // is being bound.
        owner.contentLayout = (LinearLayout) view.findViewById(R.id.list_item_container);
        // Each container carries its row position as its tag, and all containers share one click
        // listener.
        owner.contentLayout.setTag(Integer.valueOf(position));
        owner.contentLayout.setOnClickListener(owner.detailClickListener);
        TextView aboutView = (TextView) view.findViewById(R.id.aboutTextView);
        aboutView.setText(book.getDesc());

        ImageView imageView = (ImageView) view.findViewById(R.id.home_book_image_view);
        Bitmap icon = book.getIcon();
        // Rows are reused, so the background is set in both branches; otherwise a recycled row
        // would keep another book's cover.
        if (icon != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(icon));
        } else {
            imageView.setBackgroundResource(R.drawable.bookshelf_default_image);
        }

        return view;
    }

}
