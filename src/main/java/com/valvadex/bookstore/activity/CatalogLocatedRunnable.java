/*
 * Does the handler half of a catalog jump. It rebuilds the bounds of both canvases for the new
 * current page, redraws the page widget and closes the loading dialog if it is still showing.
 */
package com.valvadex.bookstore.activity;

final class CatalogLocatedRunnable implements Runnable {

	final CatalogLocateRunnable catalogTask;

	CatalogLocatedRunnable(CatalogLocateRunnable catalogTask) {
		this.catalogTask = catalogTask;
	}

	@Override
	public final void run() {
		catalogTask.listener.activity.reader.updateBounds(catalogTask.listener.activity.frontCanvas);
		catalogTask.listener.activity.reader.updateBounds(catalogTask.listener.activity.backCanvas);
		catalogTask.listener.activity.pageWidget.invalidate();
		if (this.catalogTask.listener.activity.loadingDialog != null
				&& this.catalogTask.listener.activity.loadingDialog.isShowing()) {
			this.catalogTask.listener.activity.loadingDialog.dismiss();
		}
	}

}
