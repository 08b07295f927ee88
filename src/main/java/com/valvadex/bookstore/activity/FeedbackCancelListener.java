/*
 * Clears the activity's sent flag when the feedback dialog is cancelled, so FeedbackSubmitThread
 * posts no result message.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnCancelListener{
	final FeedbackActivity activity;    

	FeedbackCancelListener(FeedbackActivity feedbackactivity)
	{
		super();
		 activity = feedbackactivity;
	}
	public final void onCancel(DialogInterface dialoginterface) {
		activity.sent = false;		
	}
}
