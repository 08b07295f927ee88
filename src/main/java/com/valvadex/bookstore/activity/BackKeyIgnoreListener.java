/*
 * Consumes the back key (key code 4) on a dialog so it is not dismissed that way; any other key
 * gets default handling.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyIgnoreListener implements DialogInterface.OnKeyListener {
	final BookStoreActivity activity;

	BackKeyIgnoreListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == 4) {
			return true;
		}
		return false;
	}
}
