/*
 * Runs on the UI thread with a fetched page: applies local purchase and download states, appends
 * the books to the owner's list, and either builds the ListView on first use or refreshes it. In
 * both cases the footer stays only while fewer books are listed than totalCount. Afterwards the
 * loading layout is hidden and cover loading begins.
 */
package com.valvadex.bookstore.base.view;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;

final class UpdateBooksRunnable implements Runnable {
	private final LoadBooksThread owner;

	private final PageInfo pageInfo;

	UpdateBooksRunnable(LoadBooksThread owner, PageInfo pageInfo) {
		super();
		this.owner = owner;
		this.pageInfo = pageInfo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		ArrayList<BookInfoVO> tempBooks = pageInfo.getList();
		// Appending to the same list the adapter holds makes the new rows appear on the next
		// notifyDataSetChanged.
		owner.owner.books.addAll(owner.owner.applyDownloadStates(tempBooks));

		if (owner.owner.listView == null) {
			owner.owner.listView = (ListView) ((LinearLayout) owner.owner.data)
					.findViewById(R.id.homeTypeContentListView);
			owner.owner.listView.setClickable(false);
			owner.owner.listView.setDividerHeight(0);

			if (owner.owner.totalCount > owner.owner.books.size()
					&& (owner.owner.moreDataView == null || owner.owner.listView.getFooterViewsCount() <= 0)) {

				owner.owner.moreDataView = owner.owner.inflater.inflate(
						R.layout.list_moredata_item_layout, null);
				// The footer is added before setAdapter, as older ListView versions require.
				owner.owner.listView.addFooterView(owner.owner.moreDataView);
			}

			owner.owner.listAdapter = new BookListAdapter(owner.owner,
					owner.owner.books);

			owner.owner.listView.setAdapter(owner.owner.listAdapter);

			owner.owner.listView.setOnScrollListener(new BookListScrollListener(
					owner.owner));

			CoverLoaderThread coverLoaderThread = new CoverLoaderThread(
					owner.owner, owner.owner.activity);
			coverLoaderThread.start();
		} else {

			// The footer is removed and then re-added only if more books remain; with totalCount
			// 12, once three pages bring books to 12, it stays off.
			owner.owner.listView.removeFooterView(owner.owner.moreDataView);
			owner.owner.listAdapter.notifyDataSetChanged();

			if (owner.owner.totalCount > owner.owner.books.size()
					&& (owner.owner.listView.getFooterViewsCount() <= 0)) {
				
				owner.owner.moreDataView = owner.owner.inflater.inflate(
						R.layout.list_moredata_item_layout, null);
				owner.owner.listView.addFooterView(owner.owner.moreDataView);
			}

			CoverLoaderThread coverLoaderThread = new CoverLoaderThread(
					owner.owner, owner.owner.activity);
			coverLoaderThread.start();
		}

		owner.owner.loadingLayout.setVisibility(LinearLayout.GONE);
		owner.owner.listView.setVisibility(ListView.VISIBLE);
		owner.owner.loadingMore = false;
		owner.refreshing = false;

		// This cover load starts in every case, in addition to the one started in the branch
		// above.
		CoverLoaderThread coverLoaderThread = new CoverLoaderThread(
				owner.owner, owner.owner.activity);
		coverLoaderThread.start();
	}
}
