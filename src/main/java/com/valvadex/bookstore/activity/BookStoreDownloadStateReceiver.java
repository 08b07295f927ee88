/*
 * Forwards each broadcast's extras to the activity's download-state handler as message 100. The
 * update is then applied on that handler's thread, not inside onReceive.
 */
package com.valvadex.bookstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class BookStoreDownloadStateReceiver extends BroadcastReceiver {
	final BookStoreActivity activity;

	BookStoreDownloadStateReceiver(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onReceive(Context arg0, Intent arg1) {
		Bundle bundle = arg1.getExtras();
		Message msg = this.activity.downloadStateHandler.obtainMessage();
		msg.what = 100;
		msg.setData(bundle);
		this.activity.downloadStateHandler.sendMessage(msg);
	}
}
