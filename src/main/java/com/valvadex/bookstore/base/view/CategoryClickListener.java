/*
 * Opens the book list for the clicked category, using the button's tag as the index into the
 * parallel category id and name arrays.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	final CategoryView owner;
	
	CategoryClickListener(CategoryView categoryView){
		owner=categoryView;
	}

	@Override
	public void onClick(View v) {
		
		int position=(Integer)v.getTag();

		owner.activity.showBookDetail(owner.categoryIds[position], owner.categoryNames[position]);
	}
}
