/*
 * Loads missing cover bitmaps for the rows visible in the owner's ListView on a background thread,
 * after a half-second pause. Each cover is fetched through ImageLoader and waited for, then stored
 * on the book and in the owner's bounded bitmapCache. A redraw is posted to uiHandler after every
 * row, and an exception outside a single cover fetch ends the run.
 */
package com.valvadex.bookstore.base.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * downloads the book covers
 */
public final class CoverLoaderThread extends Thread {
	private Context context;
	final BookListView owner;
	private boolean running = true;

	public CoverLoaderThread(BookListView owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (owner.listView == null || (owner.books.size() <= 0) || (owner.listView == null)) {
				return;
			}

			// Covers positions from the first visible one up to first plus child count, exclusive.
			int current = owner.listView.getFirstVisiblePosition() + owner.listView.getChildCount();
			int start = owner.listView.getFirstVisiblePosition();
			ImageLoader loader = ImageLoader.getInstance();

			for (int index = start; index < current; index++) {
				final BookInfoVO book = owner.books.get(index);
				if (!running || Thread.currentThread().isInterrupted()) {
					return;
				}

				if (book != null && book.getIcon() == null
						&& book.getImg() != null && !"".equals(book.getImg())) {
					Bitmap mBitmap = null;

					Future<Bitmap> future = loader.loadBitmap(
							context, book.getImg());
					try {
						// Blocks this worker thread until the bitmap has loaded or the load has
						// failed.
						mBitmap = future.get();
						if (mBitmap != null) {
							if ((owner.bitmapCache != null)
									|| (owner.listView != null)) {
								if (owner.bitmapCache == null) {
									owner.bitmapCache = new LinkedList<Bitmap>();
								}

								// The cache holds at most the visible child count plus 10; with 6
								// children, storing a 17th bitmap first drops the oldest one.
								int cnt = owner.listView.getChildCount() + 10;
								if (owner.bitmapCache.size() >= cnt){
									owner.bitmapCache.poll();
								}
								owner.bitmapCache.offer(mBitmap);
							}

							book.setIcon(mBitmap);
							owner.uiHandler.post(new NotifyIconLoadedRunnable(this));
						}
					} catch (InterruptedException ie) {
						ie.printStackTrace();
						// Restores the interrupt flag, so the check at the top of the next
						// iteration ends the run.
						interrupt();
					} catch (ExecutionException ee) {
						ee.printStackTrace();
					}
				}
				owner.uiHandler.post(new NotifyScrollRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
