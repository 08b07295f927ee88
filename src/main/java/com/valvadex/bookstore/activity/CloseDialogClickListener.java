/*
 * Closes BookDownloadDialogActivity on click: it unregisters the activity's download receiver
 * first, then finishes the activity.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	final BookDownloadDialogActivity activity;

	CloseDialogClickListener(BookDownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		   activity.unregisterDownloadReceiver();

		   activity.finish();
	}

}
