/*
 * Turns touches on the page widget into page flips. On ACTION_DOWN it picks the direction from the
 * touched corner and stops flips past either end with a toast. At the last page, or in mid-book
 * when an ad exists, it shows a promo. Every event it accepts then goes to the widget's
 * handleTouch.
 */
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
		if (v != activity.pageWidget) {
			return false;
		}
		// Move and up events skip this block and are only resized, redrawn and passed on to the
		// widget.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.pageWidget.stopScroll();
			activity.pageWidget.setCorner(event.getX(), event.getY());
			// frontCanvas is applied before a flip and backCanvas after it, only on ACTION_DOWN.
			activity.reader.updateBounds(activity.frontCanvas);

			if (activity.pageWidget.isCornerLeft()) {
				if (activity.reader.isFirstPage()) {
					Toast.makeText(activity, "第一页", Toast.LENGTH_LONG).show();
					// Returning false at either end skips handleTouch, so no flip starts.
					return false;
				}

				activity.reader.flipBack();
			} else {
				if (activity.reader.isLastPage()) {
					// At the last page, promoTypes[2] is shown when there is no ad and the
					// recommendation list is not empty, and promoTypes[0] when an ad exists. With
					// neither, only the toast appears.
					if (activity.ad == null && activity.bookList != null && activity.bookList.size() > 0) {
						// 显示推荐
						activity.showPromo(activity.promoTypes[2]);
					} else if (activity.ad != null) {
						activity.showPromo(activity.promoTypes[0]);
					}
					Toast.makeText(activity, "最后一页", Toast.LENGTH_LONG).show();
					return false;
				} else if (!activity.reader.isAnimating() && activity.ad != null && activity.reader.pageCount() > 2) {
					if (activity.promoDialog != null && !activity.promoDialog.isShowing()) {
						activity.showPromo(activity.promoTypes[0]);
					}
					if (activity.promoDialog == null) {
						activity.showPromo(activity.promoTypes[0]);
					}
				}
				activity.reader.flipForward();
			}

			activity.reader.updateBounds(activity.backCanvas);
		}
		activity.pageWidget.setSize(activity.screenWidth,
				activity.screenHeight);
		activity.pageWidget.invalidate();
		activity.pageWidget.handleTouch(event);
		return true;
	}
}
