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
    public final Object getItem(int arg0) {
        return books.get(arg0);
    }

    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        BaseBookVO book = (BaseBookVO) books.get(arg0);
        View view = arg1;
        if (view == null) {
            view = owner.inflater.inflate(R.layout.home_content_hot_listitem, null);
        }
        TextView titleView = (TextView) view.findViewById(R.id.listItemTextView);
        titleView.setText(book.getTitile());
        TextView textPrice = (TextView) view.findViewById(R.id.textPrice);
        textPrice.setText("￥" + book.getPrice());
        owner.contentLayout = (LinearLayout) view.findViewById(R.id.list_item_container);
        owner.contentLayout.setTag(Integer.valueOf(arg0));
        owner.contentLayout.setOnClickListener(owner.detailClickListener);
        TextView abuotView = (TextView) view.findViewById(R.id.aboutTextView);
        abuotView.setText(book.getDesc());

        ImageView imageView = (ImageView) view.findViewById(R.id.home_book_image_view);
        Bitmap icon = book.getIcon();
        if (icon != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(icon));
        } else {
            imageView.setBackgroundResource(R.drawable.bookshelf_default_image);
        }

        return view;
    }

}
