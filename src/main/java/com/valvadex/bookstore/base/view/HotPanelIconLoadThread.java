/*
 * Background pass that fetches covers for the rows now visible in HotBookPanel's list. After a
 * half-second pause it reads the visible range from the list view. For each book with an image
 * address but no icon it blocks on ImageLoader's future, caches the bitmap on the panel, sets it
 * on the book and posts an icon notification through the panel's handler. A progress notification
 * is posted for every row, and any exception ends the pass with a stack trace.
 */
package com.valvadex.bookstore.base.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 列表可见项图标加载线程
 */
public final class HotPanelIconLoadThread extends Thread {
	final HotBookPanel owner;	
	
	private boolean running = true;
	
	private Context context;
	
	public HotPanelIconLoadThread(HotBookPanel hotBookPanel,Context context){
		owner=hotBookPanel;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (owner.listView == null || owner.books.size() <= 0 || owner.listView == null) {
				return;
			}

			// The range covers the visible children: first visible 5 with 8 children scans
			// positions 5 to 12.
			int max = owner.listView.getFirstVisiblePosition() + owner.listView.getChildCount();
			int min = owner.listView.getFirstVisiblePosition();

			ImageLoader loader = ImageLoader.getInstance();
			
			for (int i = min; i < max; i++) {
				BookInfoVO bookInfoVO = owner.books.get(i);
				// Checked on each row, so an interrupt stops the pass before the next load.
				if (!running || isInterrupted()) {
					break;
				}
				if (bookInfoVO != null && bookInfoVO.getIcon() == null && bookInfoVO.getImg() != null && !"".equals(bookInfoVO.getImg())) {
					Future<Bitmap> future = loader.loadImage(context, bookInfoVO.getImg());

					try {
						// get blocks this thread, so images load one after another.
						Bitmap temp = future.get();

						if (temp != null) {
							HotBookPanel.cacheBitmap(owner, temp);

							bookInfoVO.setIcon(temp);
							owner.handler.post(new NotifyIconLoadedRunnable(this));
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
				owner.handler.post(new NotifyProgressRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
