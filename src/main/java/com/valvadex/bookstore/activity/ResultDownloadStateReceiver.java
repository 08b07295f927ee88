/*
 * Broadcast receiver that forwards each download-state broadcast's extras to the result screen's
 * downloadStateHandler as a message, so the list updates on that handler's thread.
 */
package com.valvadex.bookstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class ResultDownloadStateReceiver extends BroadcastReceiver {
    final BookSearchResultActivity activity;

    ResultDownloadStateReceiver(BookSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Bundle b = intent.getExtras();
        final Message msg = activity.downloadStateHandler.obtainMessage();
        // Code 100 is the only code ResultDownloadStateHandler acts on.
        msg.what = 100;
        msg.setData(b);
        activity.downloadStateHandler.sendMessage(msg);
    }
}
