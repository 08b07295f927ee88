/*
 * Updates the activity's progress dialog from download messages on this handler's thread. When the
 * download finishes, it installs the APK from the download cache path and closes the dialog.
 */
package com.valvadex.bookstore.activity;

import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.R;

final class ApkDownloadProgressHandler extends Handler {
	final BookStoreActivity activity;

	ApkDownloadProgressHandler(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 123:
			// Multiplying by 100L before dividing keeps the fraction. For example, 300 of 1200
			// bytes gives 30000 / 1200 = 25.
			int percentage = (int) ((this.activity.downloadedBytes * 100L)
					/ this.activity.totalBytes);
			this.activity.progressDialog.setProgress(percentage);
			break;
		case 124:
			this.activity.progressDialog.setMessage(activity.getResources().getString(R.string.xiazaiwancheng));
			BookStoreActivity.installApk(this.activity,
					this.activity.downloadCachePath + "/AiMeiYue.apk");
			this.activity.progressDialog.cancel();
			break;
		}
	}
}
