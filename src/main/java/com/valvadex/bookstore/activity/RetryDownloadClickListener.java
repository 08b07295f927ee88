package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class RetryDownloadClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	RetryDownloadClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog();
		(new ApkDownloadThread(this.activity)).start();
	}
}
