package com.valvadex.bookstore.activity;

 /**
  * Posted by BookInfoLoadThread when the fetched detail is null, and run takes no action.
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
   
   }
}
