/*
 * Button handler for the network error alert shown by TopTabClickListener; clicking it dismisses
 * that alert.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final TopTabClickListener parent;

	DismissDialogListener(TopTabClickListener topTabClickListener) {
		this.parent = topTabClickListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
