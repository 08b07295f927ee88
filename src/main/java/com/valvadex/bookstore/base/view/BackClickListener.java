/*
 * Click handler that returns the activity to the book store screen from the category view.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CategoryView owner;

	BackClickListener(CategoryView categoryView) {
		owner=categoryView;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showBookStore();
	}
}
