/*
 * Handler that applies download-progress messages to the book-info screen. For code 100 it reads
 * the state and downloaded size from the bundle and passes them to updateDownloadState.
 */
package com.valvadex.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DownloadStateHandler extends Handler {
    final BookInfoActivity activity;

    DownloadStateHandler(final BookInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Bundle b = msg.getData();
        switch (msg.what) {
        case 100:
            // Drops progress for other books, and all progress while no book id is set.
            if (activity.bookId == null || !activity.bookId.equals(b.getString("id"))) {
                break;
            }
            final int state = b.getInt("download_state");
            final String currentDownloadSize = b.getString("download_localDownLoad");
            activity.updateDownloadState(state, currentDownloadSize);
            break;
        default:
            break;
        }
    }
}
