package com.valvadex.bookstore.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class PageTouchListener implements View.OnTouchListener {

	final EpubActivity activity;

	PageTouchListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Touches on other views return false so they pass on untouched.
		if (v != activity.pageView) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.pageView.reset();
			activity.pageView.setTouchPoint(event.getX(), event.getY());
			// leftBound is applied before a flip and rightBound after it, only on ACTION_DOWN.
			activity.pager.updateBounds(activity.leftBound);

			if (activity.pageView.isLeftHalf()) {
				if (activity.pager.isFirstPage()) {
					Toast.makeText(activity, "第一页", Toast.LENGTH_LONG).show();
					// Returning false at either end skips handleEvent, so no flip starts.
					return false;
				}

				activity.pager.flipBack();
			} else {
				if (activity.pager.isLastPage()) {
					// An ad takes priority; recommendations show only when no ad was loaded.
					if (activity.ad == null && activity.recommendList != null && activity.recommendList.size() > 0) {
						// 显示推荐
						activity.showDialog(activity.dialogTypes[2]);
					} else if (activity.ad != null) {
						activity.showDialog(activity.dialogTypes[0]);
					}
					Toast.makeText(activity, "最后一页", Toast.LENGTH_LONG).show();
					return false;
				} else if (!activity.pager.isAnimating() && activity.ad != null && activity.pager.pageCount() > 2) {
					if (activity.popupDialog != null && !activity.popupDialog.isShowing()) {
						activity.showDialog(activity.dialogTypes[0]);
					}
					if (activity.popupDialog == null) {
						activity.showDialog(activity.dialogTypes[0]);
					}
				}
			}

			activity.pager.updateBounds(activity.rightBound);
		}
		activity.pageView.setSize(activity.screenWidth,
				activity.screenHeight);
		activity.pageView.invalidate();
		activity.pageView.handleEvent(event);
		return true;
	}
}
