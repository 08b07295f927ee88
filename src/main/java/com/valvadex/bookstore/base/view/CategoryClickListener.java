package com.valvadex.bookstore.base.view;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	final CategoryView outer;
	
	CategoryClickListener(CategoryView categoryView){
		outer=categoryView;
	}

	@Override
	public void onClick(View v) {
		
		int position=(Integer)v.getTag();

		outer.activity.showBookDetail(outer.categoryIds[position], outer.categoryNames[position]);
	}
}
