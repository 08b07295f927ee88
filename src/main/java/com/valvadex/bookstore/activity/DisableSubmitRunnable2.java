package com.valvadex.bookstore.activity;

final class DisableSubmitRunnable2 implements Runnable
{
	final CommentPostThread2 thread; 
	DisableSubmitRunnable2(CommentPostThread2 commentthread)
	{
		super();                            
		thread = commentthread;
	}
     /**
      * Runs on the UI thread and blocks repeat submits until CommentRefreshRunnable enables the
      * button again.
      */
     public final void run() {
         thread.activity.commentButton.setEnabled(false);
     
    }
}
