/*
 * Sends ResumeDownloadService an intent with action book_download_action and ops 10, clears the
 * service's static downloadEnabled flag, then finishes the activity.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	CancelDownloadClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ResumeDownloadService.class);
		intent.setAction("book_download_action");
		Bundle bundle = new Bundle();
		bundle.putInt("ops", 10);
		intent.putExtras(bundle);
		activity.startService(intent);
		ResumeDownloadService.downloadEnabled = false;
		
		// Result code 0 equals Activity.RESULT_CANCELED.
		activity.setResult(0);
		activity.finish();
	}
}
