/*
 * Posted by ZhaziCommentPostThread to disable the comment submit button on the handler thread
 * before the comment is sent.
 */
package com.valvadex.bookstore.activity;

final class ZhaziDisableSubmitRunnable implements Runnable
{
	final ZhaziCommentPostThread thread; 
	ZhaziDisableSubmitRunnable(ZhaziCommentPostThread commentthread)
	{
		super();                            
		thread = commentthread;
	}
     public final void run() {
         thread.activity.commentButton.setEnabled(false);
     
    }
}
