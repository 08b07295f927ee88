/*
 * Confirms a sent crash report with a short toast. It then opens BookStoreActivity and finishes
 * the report activity, so Back does not lead to it again.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SendSuccessClickListener implements View.OnClickListener {

	final CrashReportActivity activity;

	SendSuccessClickListener(CrashReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Toast.makeText(this.activity, "发送成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this.activity, BookStoreActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
