package com.valvadex.bookstore.base.view;

final class NotifyIconLoadedRunnable implements Runnable {
	private final CoverLoaderThread owner;

	NotifyIconLoadedRunnable(CoverLoaderThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Redraws rows on the UI thread after a cover arrives. Nothing happens if no adapter
		// exists yet.
		if (owner.owner.listAdapter != null) {
			owner.owner.listAdapter.notifyDataSetChanged();
		}
	}
}
