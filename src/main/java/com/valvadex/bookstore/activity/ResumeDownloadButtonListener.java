package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class ResumeDownloadButtonListener implements View.OnClickListener{
	final ZhaziInfoActivity activity;      

           ResumeDownloadButtonListener(ZhaziInfoActivity zhazibookinfoActivity)
           {            
          super();        
           activity = zhazibookinfoActivity;  
}          

            /**
             * Same request as the other resume-download listeners. The action, ops 0 and the
             * TaskVO key must stay in step with what ResumeDownloadService reads.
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
