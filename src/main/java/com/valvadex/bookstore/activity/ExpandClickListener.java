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
	        * Toggles the synopsis between 4 lines and 100 lines. aboutExpanded holds whether the
	        * synopsis is expanded, and the button image follows that state.
	        */
	       public final void onClick(View view) {
                  if(!activity.aboutExpanded)
                  {
                       activity.aboutExpanded = true;
                       activity.aboutTextView.setMaxLines(100);
                       activity.aboutExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
                  } else
                  {
                       activity.aboutExpanded = false;
                       activity.aboutTextView.setMaxLines(4);
                       activity.aboutExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
           }
    }
 }
