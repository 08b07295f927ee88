/*
 * Binds BookDownloadDialogActivity's books list to download rows. Each row shows the title, a
 * progress bar, a delete button and a pause/start button. Both buttons carry the row position as a
 * tag and get new listeners at each bind, so the listeners read the book from activity.books when
 * clicked. Progress values come from the shared AppSettings.downloadProgress map, which
 * DownloadProgressHandler fills.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.config.AppSettings;
import com.valvadex.bookstore.vo.BookInfoVO;

final class DownloadListAdapter extends BaseAdapter {

	final BookDownloadDialogActivity activity;

	DownloadListAdapter(BookDownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.books.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookInfoVO book = activity.books.get(position);
		// Recycled rows are reused as they are. Every field below is set again on each bind, so
		// values left from another book are overwritten.
		if (convertView == null) {
			convertView = (View) this.activity.inflater.inflate(
					R.layout.home_book_download_listitem_layout, null);
		}
		((TextView) convertView.findViewById(R.id.listItemBookTextView))
				.setText(book.getTitile());

		ProgressBar progressBar=(ProgressBar)convertView.findViewById(R.id.downLoadItemProgressBar);
		ImageButton deleteButton = (ImageButton) convertView
				.findViewById(R.id.homeBookDownloadListItemDeleteBtn);
		// The tag must be refreshed on every bind, because a recycled row can now stand for a
		// different position.
		deleteButton.setTag(Integer.valueOf(position));
		deleteButton.setOnClickListener(new DeleteDownloadClickListener(this));
		
		
		ImageButton statusButton = (ImageButton) convertView
				.findViewById(R.id.homeBookDownloadListItemStatusBtn);
		statusButton.setTag(Integer.valueOf(position));
		
		// states 1 and 0 mean the book is downloading or about to start
		if((book.getDownloadState()==1)
		   ||(book.getDownloadState()==0))
		{
			 statusButton.setBackgroundResource(R.drawable.home_book_download_list_item_status_pause);
		}
		else
		{
			 statusButton.setBackgroundResource(R.drawable.home_book_download_list_item_status_start);
			
		}
		
		
		
		statusButton.setOnClickListener(new ToggleDownloadClickListener(this));
		// Progress comes from AppSettings.downloadProgress by book id. With no entry the bar shows 0.
		if(AppSettings.downloadProgress.containsKey(book.getId()))
		{
                   // The map value is cast to Integer, so it must be stored as one;
                   // DownloadProgressHandler puts int progress values, which autobox to Integer.
                   progressBar.setProgress(((Integer)(AppSettings.downloadProgress.get(book.getId()))).intValue());
                   
                                 System.out.println("当前进度"+String.valueOf(AppSettings.downloadProgress.get(book.getId())));
		}else {
			       System.out.println("进度为0");
                   progressBar.setProgress(0);
		}
		
		return convertView;
	}

}
