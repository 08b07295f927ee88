/*
 * Posted by HotBookLoader when a fetch returns no books; running it does nothing.
 */
package com.valvadex.bookstore.base.view;

final class NoOpRunnable implements Runnable {
	final HotBookLoader loader;
	NoOpRunnable(HotBookLoader hotbookloader){
		loader=hotbookloader;
	}
	@Override
	public void run() {
	}

}
