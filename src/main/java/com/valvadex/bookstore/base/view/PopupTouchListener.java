package com.valvadex.bookstore.base.view;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final HotBookPanel outer;

	PopupTouchListener(HotBookPanel hotbookPanel) {
		outer=hotbookPanel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			outer.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
