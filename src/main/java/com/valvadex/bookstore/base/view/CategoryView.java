/*
 * Builds the category screen once: it inflates a scroll layout, binds ten category buttons and a
 * back button, and keeps parallel arrays of category names and ids that the click listener indexes
 * by button position.
 */
package com.valvadex.bookstore.base.view;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;

public final class CategoryView extends BaseInflater {
	BookStoreActivity activity;

	String[] categoryNames = new String[] { "都市言情", "武侠修仙", "网络游侠", "穿越小说", "玄幻小说", "青春校园", "推理军事", "古典名著", "生活励志", "恐怖灵异" };
	/**
	 * Parallel to categoryNames: index i gives the id for name i; both must keep ten entries to
	 * match the buttons.
	 */
	int[] categoryIds = new int[] { 11, 10, 13, 17, 14, 9, 19, 15, 16, 12 };
	ImageButton[] categoryButtons = new ImageButton[10];

	ImageView backButton;

	public CategoryView(BookStoreActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public Object getData() {
		if (data == null) {
			data = (ScrollView) inflater.inflate(R.layout.home_content_type_type, null);

			// Buttons are found by the generated ids type_gridview_img1 to type_gridview_img10;
			// button i is tagged i-1, so type_gridview_img3 gets tag 2 and id 17.
			for (int i = 1; i <= 10; i++) {
				categoryButtons[i - 1] = (ImageButton) ((ScrollView) data).findViewById(activity.getResources().getIdentifier(
						"type_gridview_img" + i, "id", activity.getPackageName()));
				categoryButtons[i - 1].setTag(i-1);
				categoryButtons[i-1].setOnClickListener(new CategoryClickListener(this));
			}
			
			backButton=(ImageView)((ScrollView)data).findViewById(R.id.zhazhiBtn);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		return (ScrollView) data;
	}
	
	@Override
	public void refresh() {
	}

	@Override
	public void load(String serviceCode, int methodCode, String params) {
	}

}
