/*
 * Prepares the panel's popup through showPopup, then shows it as a drop-down anchored below the
 * clicked title view.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class TypeTitleClickListener implements View.OnClickListener {
	final HotBookPanel owner;	
	
	TypeTitleClickListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public void onClick(View view) {
		HotBookPanel.showPopup(owner);
		owner.popupWindow.showAsDropDown(view, 0, 0);
	}
}
