/*
 * Starts an update when the dialog button is pressed: it shows the progress dialog first, then
 * does the download on a new ApkDownloadThread.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class ApkUpdateClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	ApkUpdateClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog();
		(new ApkDownloadThread(this.activity)).start();
	}
}
