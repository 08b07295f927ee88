package com.valvadex.bookstore.base.view;

import android.view.View;

final class TypeTitleClickListener implements View.OnClickListener {
	final HotBookPanel outer;	
	
	TypeTitleClickListener(HotBookPanel hotbookPanel) {
		outer=hotbookPanel;
	}

	@Override
	public void onClick(View view) {
		HotBookPanel.showPopup(outer);
		outer.popupWindow.showAsDropDown(view, 0, 0);
	}
}
