/*
 * Starts FeedbackActivity from the about screen when the bound view is clicked, with no extras.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	FeedbackClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(this.activity, FeedbackActivity.class);
		this.activity.startActivity(i);
	}
}
