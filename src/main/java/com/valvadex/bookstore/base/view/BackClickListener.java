package com.valvadex.bookstore.base.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CategoryView outer;

	BackClickListener(CategoryView categoryView) {
		outer=categoryView;
	}

	@Override
	public void onClick(View v) {
		outer.activity.showBookStore();
	}
}
