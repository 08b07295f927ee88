/*
 * Closes any promo that is showing and creates the pay dialog once, bound to the activity's
 * handler. On every click it sets the current book on the dialog before showing it, so a reused
 * dialog shows the current book.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.base.view.PayChooserDialog;

final class ShowDialogClickListener implements View.OnClickListener {
	
	final EpubActivity activity;
	

	ShowDialogClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.promoDialog != null && activity.promoDialog.isShowing()) {
			activity.promoDialog.dismiss();
		}
		//付费框
		if(activity.payDialog == null){
			activity.payDialog = new PayChooserDialog(activity,activity.handler);
		}
			activity.payDialog.setBook(activity.book);
			activity.payDialog.show();
	}
}
