/*
 * Drives paging and cover loading for HotBookPanel's list. onScroll records the last visible
 * position and removes the footer once every book is present. When scrolling stops, it fetches the
 * next page if the footer is in view and always starts a new icon pass.
 */
package com.valvadex.bookstore.base.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

final class HotPanelScrollListener implements OnScrollListener{
	final HotBookPanel owner;	
	
	HotPanelScrollListener(HotBookPanel hotBookPanel){
		owner=hotBookPanel;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.position=firstVisibleItem + visibleItemCount - 1;

		// 列表项数（含底部视图）等于总数加1时说明数据已全部加载
		if (totalItemCount == owner.totalCount + 1) {
			owner.listView.removeFooterView(owner.footerView);
			Toast.makeText(owner.activity, "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at index adapter.getCount(): with 20 books and the footer last on
		// screen, position is 20, equal to the count, so page advances and HotBookLoader runs.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && owner.position == owner.adapter.getCount()) {
			owner.page++;
			HotBookLoader loader = new HotBookLoader(owner, (byte) 0);
			loader.start();
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			new HotPanelIconLoadThread(owner,owner.activity).start();
		}
	}
	
}
