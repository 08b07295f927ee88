/*
 * Redraws the hot book list on the UI thread by notifying its adapter, skipping the call when no
 * adapter exists yet.
 */
package com.valvadex.bookstore.base.view;

final class NotifyProgressRunnable implements Runnable {
	final HotPanelIconLoadThread loader;
	
	NotifyProgressRunnable(HotPanelIconLoadThread iconLoadThread){
		loader=iconLoadThread;
	}

	@Override
	public void run() {
		if (loader.owner.adapter != null) {
			loader.owner.adapter.notifyDataSetChanged();
		}

	}

}
