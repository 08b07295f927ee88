/*
 * Feeds the EpubActivity shelf grid. Each cell shows a book title and gets its cover from a
 * background CoverLoader.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * Grid adapter over the activity's bookList. It reads the list on every call, so the count and
 * items always follow what the activity currently holds.
 */
final class BookShelfGridAdapter extends BaseAdapter
{
	final EpubActivity activity; 
	BookShelfGridAdapter(EpubActivity epubactivity)
	{
		super();                                              
	     activity = epubactivity;        
	} 

	public final int getCount() {
		// bookList is read without a null check, so it has to be set before the grid asks for a
		// count.
		return activity.bookList.size();
	}

	public final Object getItem(int position) {
		return activity.bookList.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// A view is inflated only when none is passed in, so the grid can recycle cells; the
			// title and cover are bound again either way.
			convertView = activity.inflater.inflate(R.layout.bookshelf_griditem_layout, null);
		}
		
		BookInfoVO bookinfovo = activity.bookList.get(position);
        TextView gridItemText = (TextView)convertView.findViewById(R.id.bookShelfGridItemTextView);
        ImageView gridItemImage = (ImageView)convertView.findViewById(R.id.bookshelf_griditem_top_bg);        
        
        CoverLoader coverloader = new CoverLoader(this,bookinfovo,gridItemImage);
        // A new thread starts for each bound cell. The cover arrives later through CoverSetter on
        // the activity handler, so the title shows first.
        new Thread(coverloader).start();
        gridItemText.setText(bookinfovo.getTitile());   
		return convertView;
	}
}
