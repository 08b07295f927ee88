/*
 * Loads the book's cover image through ImageLoader. A non-null result is handed to
 * SetBookCoverBitmapRunnable through the activity's handler, so the ImageView is set on the
 * handler's thread and not on this one.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valvadex.bookstore.net.ImageLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class BookCoverLoadRunnable implements Runnable {
	private final ImageView view;
	final EpubActivity activity;

	BookCoverLoadRunnable(EpubActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		Future<Bitmap> future = ImageLoader.getInstance().load(this.activity, this.activity.book.getImg());

		try {
			// get() blocks until the load ends, so this must run on a worker thread. A null bitmap
			// or a failure leaves the view unchanged, and failures are only printed.
			Bitmap bitmap = future.get();
			if (bitmap != null) {
				activity.handler.post(new SetBookCoverBitmapRunnable(this, view, bitmap));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

}
