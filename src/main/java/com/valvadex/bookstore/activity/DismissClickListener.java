/*
 * Dialog button handler for BookStoreActivity dialogs; clicking it dismisses the dialog it belongs
 * to.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final BookStoreActivity activity;

	DismissClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
