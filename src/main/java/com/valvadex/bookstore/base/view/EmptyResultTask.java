package com.valvadex.bookstore.base.view;

final class EmptyResultTask implements Runnable {
	private final BookLoadThread bookLoadThread;

	EmptyResultTask(BookLoadThread owner) {
		bookLoadThread = owner;
	}

	@Override
	public final void run() {

	}

}
