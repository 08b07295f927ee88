/*
 * Deletes the download row whose position is held in the clicked view's tag. The book is recorded
 * in ResumeDownloadService.pendingRemovals, and the service is started with ops 2 and the book.
 * The row then leaves the local list, and the adapter refreshes.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class DeleteDownloadClickListener implements View.OnClickListener {

	final DownloadListAdapter adapter;

	DeleteDownloadClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		int   position=(Integer)view.getTag();
		 BookInfoVO book = this.adapter.activity.books
		.get(position);
		  
		  // Keyed by book id, so a second delete of the same book replaces the earlier entry.
		  ResumeDownloadService.pendingRemovals.put(book.getId(), book);
		
		
		Intent intent = new Intent(this.adapter.activity,
				ResumeDownloadService.class);
		
        intent.setAction("book_download_action");
        
        Bundle bundle = new Bundle();
       
        bundle.putParcelable("TaskVO", book);
       
        bundle.putInt("ops", 2);
        
        intent.putExtras(bundle);
        
        this.adapter.activity.startService(intent);
        
        // Removal comes after the book is read from the list. Later rows shift down by one, and
        // notifyDataSetChanged rebinds their position tags to match.
        this.adapter.activity.books.remove(position);
        
        if (this.adapter.activity.adapter!= null)
        	this.adapter.activity.adapter.notifyDataSetChanged();
        
	}

}
