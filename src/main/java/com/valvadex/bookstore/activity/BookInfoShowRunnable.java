/*
 * Runs on the info screen's handler once BookInfoLoadThread has fetched a non-null detail. It
 * closes the loading dialog and fills the views.
 */
package com.valvadex.bookstore.activity;

final class BookInfoShowRunnable implements Runnable
{
    final BookInfoLoadThread thread;

     BookInfoShowRunnable(BookInfoLoadThread bookinfoloadthread)
  {
         super();  
          thread = bookinfoloadthread;
 }   

       public final void run() {
            thread.activity.loadingDialog.dismiss();        
            thread.activity.bindViews(thread.activity.bookInfo, thread.activity.localBookInfo);          
            // The local record sets the button state when one exists; otherwise the fetched detail
            // sets it.
            if(thread.activity.localBookInfo != null)
                thread.activity.updateButtonState(thread.activity.localBookInfo);
            else
                thread.activity.updateButtonState(thread.activity.bookInfo); 
     }
}
