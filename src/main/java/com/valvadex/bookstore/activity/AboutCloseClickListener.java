/*
 * Closes AboutActivity when the view this listener is attached to is clicked, by finishing the
 * activity.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class AboutCloseClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
