/*
 * Shows the hot panel's loading layout on the UI thread; HotBookLoader posts it before a first or
 * reload fetch.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class ShowLoadingLayoutRunnable implements Runnable {
	final HotBookLoader loader;

	ShowLoadingLayoutRunnable(HotBookLoader hotBookLoader) {
		loader=hotBookLoader;
	}

	@Override
	public void run() {
		loader.owner.loadingLayout.setVisibility(View.VISIBLE);
	}
}
