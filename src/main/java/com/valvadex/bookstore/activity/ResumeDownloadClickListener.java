/*
 * Click handler that starts ResumeDownloadService for the current book with the
 * book_download_action action.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class ResumeDownloadClickListener implements View.OnClickListener{
	final ZhaziInfoActivity activity;

	ResumeDownloadClickListener(ZhaziInfoActivity zhaziInfoActivity)
	{
		super();
		 activity = zhaziInfoActivity;
	} 

	public final void onClick(View view) {
		   Intent intent = new Intent(activity, ResumeDownloadService.class);
		     intent.setAction("book_download_action");
		     Bundle bundle = new Bundle();
		     // ops 0 and the whole book under TaskVO are the same extras that ZhaziBoughtHandler
		     // sends to start a download.
		     bundle.putInt("ops", 0);     
		     bundle.putParcelable("TaskVO", activity.bookInfo);
		     intent.putExtras(bundle);
    		 activity.startService(intent); 
	}
}
