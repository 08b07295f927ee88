/*
 * Handler on the search-result screen that takes code-100 messages from
 * ResultDownloadStateReceiver and passes the id, state and downloaded size to
 * onDownloadStateChanged.
 */
package com.valvadex.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ResultDownloadStateHandler extends Handler {
    final BookSearchResultActivity activity;

    ResultDownloadStateHandler(BookSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Bundle b = msg.getData();
        // Other codes are ignored, and unlike the book-info handler no book id filter applies
        // here.
        switch (msg.what) {
        case 100:
            final String id = b.getString("id");
            final int state = b.getInt("download_state");
            final String currentDownloadSize = b.getString("download_localDownLoad");
            activity.onDownloadStateChanged(id, state, currentDownloadSize);
            break;
        }
    }
}
