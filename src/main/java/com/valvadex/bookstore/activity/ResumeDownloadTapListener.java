package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class ResumeDownloadTapListener implements View.OnClickListener{
	final ZhaziInfoActivity activity;        

          ResumeDownloadTapListener(ZhaziInfoActivity zhazibookinfoActivity)
           {
              super();                  
               activity = zhazibookinfoActivity; 
         }
           /**
            * Starts ResumeDownloadService for the book currently shown. The action string and the
            * extra keys form the contract that the service reads.
            */
           public final void onClick(View view) {
                 Intent intent = new Intent(activity, ResumeDownloadService.class);
                   intent.setAction("book_download_action");
                   Bundle bundle = new Bundle();
                   bundle.putInt("ops", 0);     
                  bundle.putParcelable("TaskVO", activity.bookInfo);
                   intent.putExtras(bundle);
                activity.startService(intent); 
           } 
    }
