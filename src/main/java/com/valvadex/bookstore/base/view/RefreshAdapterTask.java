package com.valvadex.bookstore.base.view;

final class RefreshAdapterTask implements Runnable {
	private final IconLoadThread iconLoadThread;

	RefreshAdapterTask(IconLoadThread owner) {
		iconLoadThread = owner;
	}

	@Override
	public final void run() {
		if (iconLoadThread.owner.hotAdapter != null) {
			iconLoadThread.owner.hotAdapter.notifyDataSetChanged();
		}
	}
}
