package com.valvadex.bookstore.activity;

 /**
  * Posted by BookInfoLoadThread when the fetched detail is null or loading failed: the loading
  * dialog closes and the screen stays empty.
  */
 final class EmptyBookInfoRunnable implements Runnable
  {
	                final BookInfoLoadThread thread;  

	 EmptyBookInfoRunnable(BookInfoLoadThread bookinfoloadthread)
	 {
	        super();           
	        thread = bookinfoloadthread;
	    }               

    public final void run() {     
        thread.activity.loadingDialog.dismiss();
   }
}
