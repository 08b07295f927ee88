/*
 * On click, leaves the crash report screen for BookStoreActivity and finishes the report activity,
 * so Back does not return to it.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class BackToHomeClickListener implements View.OnClickListener {

	final CrashReportActivity activity;

	BackToHomeClickListener(CrashReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, BookStoreActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
