/*
 * Posted by CoverLoaderThread after each row it checks, to redraw the list on the UI thread once
 * its adapter exists.
 */
package com.valvadex.bookstore.base.view;

final class NotifyScrollRunnable implements Runnable {
	private final CoverLoaderThread owner;
	
	NotifyScrollRunnable(CoverLoaderThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.listAdapter != null) {
			owner.owner.listAdapter.notifyDataSetChanged();
		}
	}
}
