package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.R;

final class AboutExtendClickListener implements View.OnClickListener {

	final BookInfoActivity activity;
	
	AboutExtendClickListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	    // When not expanded, a tap expands the text to 100 lines; when expanded, it collapses it
	    // to 4 lines. The icon swaps each time.
	    if(!activity.aboutExpanded)
	    {
		
	    	activity.aboutExpanded=true;
	    	    activity.aboutTextView.setMaxLines(100);
	    	    activity.aboutExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
			
		}else {
			  
			  activity.aboutExpanded=false;
			  activity.aboutTextView.setMaxLines(4);
              activity.aboutExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
		}
	}

}
