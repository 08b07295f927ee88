/*
 * Posted by LoadBooksThread when a fetched page is empty; its run does nothing.
 */
package com.valvadex.bookstore.base.view;

final class EmptyRunnable implements Runnable {
	private final LoadBooksThread owner;

	EmptyRunnable(LoadBooksThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
	}
}
