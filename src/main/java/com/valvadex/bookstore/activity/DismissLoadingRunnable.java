/*
 * Closes the activity's loading dialog when it exists and is showing, and otherwise does nothing,
 * so running it twice does no harm.
 */
package com.valvadex.bookstore.activity;

final class DismissLoadingRunnable implements Runnable {

	final EpubActivity activity;

	DismissLoadingRunnable(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
