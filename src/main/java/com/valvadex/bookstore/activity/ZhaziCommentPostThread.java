/*
 * Posts a comment under a fixed user name off the UI thread, then adds it at the top of the book's
 * local comment list and refreshes the comment area. The submit button is disabled through the
 * handler before posting, and CommentRefreshRunnable enables it again.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.RecommendApi;
import com.valvadex.bookstore.vo.BookCommentVO;

//发送评论
public final class ZhaziCommentPostThread extends Thread {
	String commentText = "";       
	final ZhaziInfoActivity activity;   

	 public ZhaziCommentPostThread(ZhaziInfoActivity zhaziInfoActivity, String text)
	 {
	        super();                    
	        activity = zhaziInfoActivity; 
	         commentText = text;
	    }

     public final void run() {
                                                           
            activity.handler.post(new ZhaziDisableSubmitRunnable(this));
            RecommendApi.postComment("aaaaaaaaaaa", activity.bookId, "游客", commentText);
             BookCommentVO bookcommentvo = new BookCommentVO();
            bookcommentvo.setContext(commentText);
                bookcommentvo.setUsername("游客");
                 bookcommentvo.setAddtime("");           
               // The list is changed on this thread, before the refresh is posted to the handler.
               activity.bookInfo.getComment().add(0, bookcommentvo);
                 activity.handler.post(new CommentRefreshRunnable(this));         
    }
}
