/*
 * When the shelf grid is not flinging, starts an IconRangeLoader for the visible range of
 * positions.
 */
package com.valvadex.bookstore.base.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;

final class RecommendScrollListener implements OnScrollListener {
	private final BookShelfView owner;

	RecommendScrollListener(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// This runs for both the idle and the touch-scroll states.
		if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
			GridView shelfGridView = (GridView) view;

			int start = shelfGridView.getFirstVisiblePosition();
			int end = shelfGridView.getLastVisiblePosition();

			// Clamps the range to the adapter's last index; for example, first 4 and last 11 with
			// 10 items gives the range 4 to 9.
			if (end > owner.gridAdapter.getCount() - 1)
				end = owner.gridAdapter.getCount() - 1;

			IconRangeLoader iconLoader = new IconRangeLoader(owner, start,
					end);
			iconLoader.start();
		}
	}

}
