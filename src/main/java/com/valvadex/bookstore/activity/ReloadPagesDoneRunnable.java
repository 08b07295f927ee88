/*
 * ReloadPagesRunnable posts this through the handler after repaginating. It rebuilds the bounds of
 * both canvases, redraws the page widget and closes the loading dialog if it is still showing.
 */
package com.valvadex.bookstore.activity;

final class ReloadPagesDoneRunnable implements Runnable {

	final ReloadPagesRunnable reloadTask;

	ReloadPagesDoneRunnable(ReloadPagesRunnable reloadTask) {
		this.reloadTask = reloadTask;
	}

	@Override
	public final void run() {
		reloadTask.activity.reader.updateBounds(reloadTask.activity.frontCanvas);
		reloadTask.activity.reader.updateBounds(reloadTask.activity.backCanvas);
		reloadTask.activity.pageWidget.invalidate();
		if (this.reloadTask.activity.loadingDialog != null && this.reloadTask.activity.loadingDialog.isShowing()) {
			this.reloadTask.activity.loadingDialog.dismiss();
		}
	}

}
