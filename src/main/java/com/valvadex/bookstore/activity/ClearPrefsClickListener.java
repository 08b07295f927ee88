/*
 * When the dialog button is clicked, stores false under the update URL key in the activity's
 * update preferences and commits it synchronously.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class ClearPrefsClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	ClearPrefsClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.updatePrefsEditor.putBoolean(this.activity.updateUrl, false);
		this.activity.updatePrefsEditor.commit();
	}
}
