package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.base.view.PayChooserDialog;

final class ShareDialogListener implements View.OnClickListener{
	final ZhaziInfoActivity activity;    

	  ShareDialogListener(ZhaziInfoActivity zhazibookinfoActivity)
	  {
	        super();            
	        activity = zhazibookinfoActivity;
	    }

     /**
      * The chooser dialog is created once and reused. Each click sets the current book before the
      * dialog is shown.
      */
     public final void onClick(View view) {
          if(activity.progressView == null)
              activity.progressView = new PayChooserDialog(activity,activity.downloadHandler);
           activity.progressView.setBook(activity.bookInfo);
            activity.progressView.show();       
   
    }
}
