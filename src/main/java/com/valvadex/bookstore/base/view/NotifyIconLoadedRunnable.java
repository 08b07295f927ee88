/*
 * Refreshes a book list once an icon or cover has loaded; each constructor leaves the other source
 * null, and run refreshes the adapter of whichever source is set.
 */
package com.valvadex.bookstore.base.view;

final class NotifyIconLoadedRunnable implements Runnable {
	final HotPanelIconLoadThread loader; 
	private final CoverLoaderThread owner;
	
	NotifyIconLoadedRunnable(HotPanelIconLoadThread iconLoadThread){
		loader=iconLoadThread;
		owner = null;
	}

	NotifyIconLoadedRunnable(CoverLoaderThread owner) {
		super();
		loader = null;
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (loader != null) {
			// A missing adapter means no list has been shown yet, so there is nothing to refresh.
			if (loader.owner.adapter != null) {
				loader.owner.adapter.notifyDataSetChanged();
			}
			return;
		}
		if (owner.owner.listAdapter != null) {
			owner.owner.listAdapter.notifyDataSetChanged();
		}
	}
	
}
