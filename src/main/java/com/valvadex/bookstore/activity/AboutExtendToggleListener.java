package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.R;

final class AboutExtendToggleListener implements View.OnClickListener {

	final BookInfoActivity activity;
	AboutExtendToggleListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
	    // Same toggle as AboutExtendClickListener, using the same downloadPending flag, so each
	    // listener sees the other's last change.
	    if(!activity.downloadPending)
	    {
		
	    	activity.downloadPending=true;
	    	    activity.aboutTextView.setMaxLines(100);
	    	    activity.aboutExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
			
		}else {
			  
			  activity.downloadPending=false;
			  activity.aboutTextView.setMaxLines(4);
              activity.aboutExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
		}
	}

}
