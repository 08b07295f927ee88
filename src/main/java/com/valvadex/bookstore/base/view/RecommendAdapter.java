/*
 * Adapter for the hot book list that draws each book's title, price, description and cover into a
 * recycled row layout.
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

final class RecommendAdapter extends BaseAdapter {
	final HotBookPanel owner;
	
	/**
	 * The list passed in is held by reference, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<BookInfoVO> books;

	public RecommendAdapter(HotBookPanel hotBookPanel,List books) {
		owner=hotBookPanel;
		this.books = books;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int i) {
		return books.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		BaseBookVO vo = books.get(i);
		// Only a null view is inflated; a recycled view is refilled, so every field below must be
		// set on each call.
		if (view == null) {
			view = owner.inflater.inflate(R.layout.home_content_hot_listitem, null);
		} 
		
		//热门 文字标题
		TextView textView = (TextView) view.findViewById(R.id.listItemTextView);
		textView.setText(vo.getTitile());
		
		TextView buyText = (TextView) view.findViewById(R.id.textPrice);
		buyText.setText("￥" + vo.getPrice());
		
		//热门 更多
		owner.headerLayout = (LinearLayout) view.findViewById(R.id.list_item_container);
		owner.headerLayout.setTag(i);
		owner.headerLayout.setOnClickListener(owner.moreListener);
		
		//热门 简介
		TextView aboutText = (TextView) view.findViewById(R.id.aboutTextView);
		aboutText.setText(vo.getDesc());
		
		//热门-图片
		ImageView imageView = (ImageView) view.findViewById(R.id.home_book_image_view);
		
		// Falls back to the default image so a recycled row does not keep another book's cover.
		if (vo.getIcon() != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(vo.getIcon()));
		} else {
			imageView.setBackgroundResource(R.drawable.bookshelf_default_image);
		}
		return view;
	}

}
