/*
 * Click handler for the comment submit button that starts a ZhaziCommentPostThread with the typed
 * text.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

 //发表评论
  final class  ZhaziCommentSubmitListener implements View.OnClickListener
  {
	   final ZhaziInfoActivity activity;
                 ZhaziCommentSubmitListener(ZhaziInfoActivity zhaziInfoActivity)
                 {
                    super();       
                       activity = zhaziInfoActivity;   
                  } 
                  public final void onClick(View view) {
                      // Blank or whitespace-only input does nothing. Otherwise the untrimmed text
                      // is sent, so leading and trailing spaces are kept.
                      if(activity.openCommentEditText.getText().toString().trim().equals("")){     
                         }else{
                        ZhaziCommentPostThread commentthread = new ZhaziCommentPostThread(activity,activity.openCommentEditText.getText().toString());                  
                        // Each accepted click starts its own thread.
                        commentthread.start();
                      }
                   }
    }
