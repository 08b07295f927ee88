/*
 * Fetches cover bitmaps for the rows currently visible in the search result list on a background
 * thread, after a 500 ms pause. Each image comes from a future returned by the shared ImageLoader,
 * is cached through the activity and stored on its book. After each row, NotifyCoverRunnable is
 * posted to the activity's handler so the adapter redraws on the UI thread.
 */
package com.valvadex.bookstore.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class CoverLoaderThread extends Thread {
	final BookSearchResultActivity activity;

	private boolean running = true;

	private Context context;

	public CoverLoaderThread(BookSearchResultActivity bookSearchResultActivity, Context context) {
		this.activity = bookSearchResultActivity;
		
		this.context = context;
		
	}

	public final void run() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}
		try {
		
			if ((this.activity.resultListView == null)
					|| (this.activity.bookList.size() <= 0)) {
				return;
			} else if (this.activity.resultListView != null) {
				// last is one past the last visible position: first visible 5 with 7 children
				// covers positions 5 to 11.
				int last = this.activity.resultListView.getFirstVisiblePosition()
						+ this.activity.resultListView.getChildCount();
				int i = this.activity.resultListView.getFirstVisiblePosition();
				
				ImageLoader imageLoader = ImageLoader.getInstance();
				for (; i < last; i++) {
					BookInfoVO book = this.activity.bookList.get(i);
					if (!this.running || isInterrupted()) {
						return;
					} else if ((book != null)
							&& (book.getIcon() == null)
							&& (book.getImg() != null)
							&& (!"".equals(book.getImg()))) {

						// future.get below blocks this thread until the bitmap arrives or loading
						// fails.
						Future<Bitmap> future = imageLoader.loadBitmap(
								this.context, book.getImg());

						Bitmap coverBitmap = null;
						try {
							coverBitmap = (Bitmap) future.get();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the interrupt flag so the isInterrupted check ends the loop
							// at the next row.
							interrupt();
						} catch (ExecutionException e2) {
							e2.printStackTrace();
						}
						// A failed load leaves the icon null, so a later pass tries that book
						// again.
						if (coverBitmap != null) {
							BookSearchResultActivity.cacheBitmap(this.activity,
									coverBitmap);
							book.setIcon(coverBitmap);
							this.activity.handler.post(new NotifyCoverRunnable(this));
						}
					}
					this.activity.handler.post(new NotifyCoverRunnable(this));
				}
			}
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}
}
