/*
 * Sets a loaded cover bitmap on its ImageView. BookCoverLoadRunnable posts it through the
 * activity's handler, so the view is not touched from the loading thread.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetBookCoverBitmapRunnable implements Runnable {
	private final ImageView view;
	private final Bitmap bitmap;
	final BookCoverLoadRunnable loader;

	SetBookCoverBitmapRunnable(BookCoverLoadRunnable loader, ImageView view, Bitmap bitmap) {
		this.loader = loader;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		view.setImageBitmap(bitmap);
	}
}
