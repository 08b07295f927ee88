/*
 * Opens BookSearchActivity from BookInfoActivity on click, using an explicit intent with no
 * extras.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {

	final BookInfoActivity activity;

	OpenSearchClickListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();

		intent.setClass(this.activity, BookSearchActivity.class);

		this.activity.startActivity(intent);
	}

}
