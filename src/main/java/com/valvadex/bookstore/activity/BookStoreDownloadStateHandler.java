/*
 * Applies a download-state update, sent as a message Bundle with id, state and local path, to the
 * current tab's page view.
 */
package com.valvadex.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BookStoreDownloadStateHandler extends Handler {
	final BookStoreActivity activity;

	BookStoreDownloadStateHandler(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 100:
			String id = bundle.getString("id");
			int state = bundle.getInt("download_state");
			String download_localDownLoad = bundle
					.getString("download_localDownLoad");
			this.activity.getPageView(this.activity.currentTab)
					.load(id, state, download_localDownLoad);
			// The list view gets the same update only when it exists and the book-detail flag is
			// set. Otherwise only the tab page changes.
			if (this.activity.bookListView != null
					&& this.activity.showingBookDetail) {
				this.activity.bookListView.load(id,
						state, download_localDownLoad);
			}
			break;
		}
	}
}
