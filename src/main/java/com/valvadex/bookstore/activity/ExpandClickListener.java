package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.R;

//书籍简介展开收缩按钮
 final class ExpandClickListener implements View.OnClickListener
 {
	 final ZhaziInfoActivity activity;    

	               ExpandClickListener(ZhaziInfoActivity zhaziInfoActivity)
    {
        super();                    
         activity = zhaziInfoActivity;
    } 

	       /**
	        * Toggles the synopsis between 4 lines and 0x64 (100) lines. Here commentLoaded holds
	        * whether the synopsis is expanded, and the button image follows that state.
	        */
	       public final void onClick(View view) {
                  if(!activity.commentLoaded)
                  {
                       activity.commentLoaded = true;
                       activity.aboutTextView.setMaxLines(0x64);
                       activity.aboutExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
                  } else
                  {
                       activity.commentLoaded = false;
                       activity.aboutTextView.setMaxLines(4);
                       activity.aboutExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
           }
    }
 }
