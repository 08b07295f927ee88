/*
 * On click, closes the promo dialog if it exists and is showing. If the dialog is missing or
 * hidden, the click does nothing.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
	
	final EpubActivity activity;

	DismissPopupClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.promoDialog != null && activity.promoDialog.isShowing()) {
			activity.promoDialog.dismiss();
		}
	}
}
