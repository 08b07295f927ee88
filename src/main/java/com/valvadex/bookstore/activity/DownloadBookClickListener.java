/*
 * On click, starts ResumeDownloadService with the book_download_action action, ops 0 and the
 * activity's bookInfo.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class DownloadBookClickListener implements View.OnClickListener {
	final BookInfoActivity activity;

	DownloadBookClickListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		 Intent intent=new Intent(this.activity,ResumeDownloadService.class);
		     
		 intent.setAction("book_download_action");
	  
	     Bundle bundle=new Bundle();
	  
	     // ToggleDownloadClickListener sends this same ops value 0 when it restarts a book in
	     // state 2 or 4.
	     bundle.putInt("ops", 0);
	     
	     bundle.putParcelable("TaskVO", activity.bookInfo);
	  
	     
	     intent.putExtras(bundle);
	   
	     this.activity.startService(intent);
	                    
		
		
	}

}
