/*
 * Downloads the update package from the activity's update URL into its download cache directory on
 * a background thread. It reports progress through BookStoreActivity.sendMessage with code 0 at
 * start, 123 after each chunk and 124 when done.
 */
package com.valvadex.bookstore.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread {
	final BookStoreActivity activity;

	ApkDownloadThread(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void run() {
		InputStream in;
		File dirFile = new File(this.activity.downloadCachePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					this.activity.updateUrl).openConnection();
			in = conn.getInputStream();
			// getContentLength gives -1 when the response carries no length, so totalBytes can be
			// -1.
			this.activity.totalBytes = conn.getContentLength();
			File apk = new File(this.activity.downloadCachePath + "/AiMeiYue.apk");
			FileOutputStream fout = new FileOutputStream(apk);
			byte[] buffer = new byte[1024];
			this.activity.downloadedBytes = 0;
			BookStoreActivity.sendMessage(this.activity, 0);
			while (true) {
				int read = in.read(buffer);
				if (read == -1) {
					in.close();
					fout.close();
					break;
				}
				fout.write(buffer, 0, read);
				// The running total, compared against totalBytes, is what each 123 message
				// reports.
				this.activity.downloadedBytes = this.activity.downloadedBytes + read;
				BookStoreActivity.sendMessage(this.activity, 123);
			}
			BookStoreActivity.sendMessage(this.activity, 124);
		} catch (Exception e) {
			// On any failure the progress dialog is cancelled and no 124 message is sent.
			e.printStackTrace();
			this.activity.progressDialog.cancel();
		}
	}
}
