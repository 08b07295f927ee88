/*
 * Posted by BookLoadThread at the start of a fresh load to show the owner's wait layer on the
 * handler's thread; AppendPageTask or EmptyResultTask hides it again.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class ShowLoadingTask implements Runnable {
	private final BookLoadThread bookLoadThread;

	ShowLoadingTask(BookLoadThread owner) {
		bookLoadThread = owner;
	}

	@Override
	public final void run() {
		bookLoadThread.owner.waitLayout.setVisibility(View.VISIBLE);
	}
}
