package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class RetryLoadClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	RetryLoadClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog();
		(new ApkDownloadThread(this.activity)).start();
	}
}
