/*
 * Dismisses the panel's popup when a touch lands outside it and consumes that event; every other
 * touch returns false so normal handling continues.
 */
package com.valvadex.bookstore.base.view;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final HotBookPanel owner;

	PopupTouchListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
