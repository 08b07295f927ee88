/*
 * Opens the purchase chooser for the current book. The dialog is created once and reused after
 * that.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.base.view.PayChooserDialog;

final class ZhaziShowDialogListener implements View.OnClickListener{
	final ZhaziInfoActivity activity;    

	  ZhaziShowDialogListener(ZhaziInfoActivity zhaziInfoActivity)
	  {
	        super();            
	        activity = zhaziInfoActivity;
	    }

     public final void onClick(View view) {
          if(activity.payDialog == null)
              activity.payDialog = new PayChooserDialog(activity,activity.boughtHandler);
           // The book is set again on each click, so the dialog shows the current bookInfo even
           // when reused.
           activity.payDialog.setBook(activity.bookInfo);
            activity.payDialog.show();       
   
    }
}
