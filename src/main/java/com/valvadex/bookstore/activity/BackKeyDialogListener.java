/*
 * Makes the back key (key code 4, KEYCODE_BACK) on a dialog finish the owning activity and consume
 * the event; other keys pass through.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDialogListener implements DialogInterface.OnKeyListener {
	final BookStoreActivity activity;

	BackKeyDialogListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			this.activity.finish();
			return true;
		}
		return false;
	}
}
