package com.valvadex.bookstore.base.view;

import android.view.View;

final class EmptyResultTask implements Runnable {
	private final BookLoadThread bookLoadThread;

	EmptyResultTask(BookLoadThread owner) {
		bookLoadThread = owner;
	}

	@Override
	public final void run() {
		// Nothing to show (or loading failed): the wait layer goes.
		bookLoadThread.owner.waitLayout.setVisibility(View.GONE);
		bookLoadThread.owner.loading = false;
	}

}
