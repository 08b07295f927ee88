/*
 * Opens BookDownloadDialogActivity from the book store screen when the bound view is clicked,
 * using an explicit intent with no extras.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class DownloadDialogClickListener implements View.OnClickListener {
	final BookStoreActivity activity;

	DownloadDialogClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, BookDownloadDialogActivity.class);
		this.activity.startActivity(intent);
	}
}
