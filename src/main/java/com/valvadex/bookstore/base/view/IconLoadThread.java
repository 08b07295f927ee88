/*
 * Loads cover bitmaps for the rows currently visible in owner.hotListView, on its own thread.
 * After a half-second pause it walks from the first visible position across getChildCount
 * positions. It fetches each missing cover through an ImageLoader Future, stores it on the book
 * and in HotBookView's bitmap cache, and posts NotifyDataTask so the adapter redraws on the
 * handler's thread. Any exception ends the walk with only a log.
 */
package com.valvadex.bookstore.base.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 图标加载线程
 *
 */
public final class IconLoadThread extends Thread {

    final HotBookView owner;

    public IconLoadThread(HotBookView owner, Context context) {
        this.owner = owner;
        activity = context;
    }

    /**
     * Private and never cleared in this class, so the loop stops early only when the thread is
     * interrupted.
     */
    private boolean running = true;

    private Context activity;

    @Override
    public void run() {

        try {
            try {
                // Waits 500 ms before reading the visible range; an interrupt during the pause is
                // only logged.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (owner.hotListView != null && owner.books.size() > 0) {
                if (owner.hotListView != null) {
                    // For example, first visible position 8 with 5 child views covers indexes 8 to
                    // 12; an index outside books ends the run through the outer catch.
                    int count = owner.hotListView.getFirstVisiblePosition()
                            + owner.hotListView.getChildCount();
                    int index = owner.hotListView.getFirstVisiblePosition();
                    ImageLoader cacheManager = ImageLoader.getInstance();
                    for (; index < count; index++) {

                        BookInfoVO vo = owner.books.get(index);
                        if (!running || isInterrupted()) {
                            return;
                        }
                        // Only books with no icon yet and a non-empty image address are fetched.
                        if (vo != null && vo.getIcon() == null
                                && vo.getImg() != null && !"".equals(vo.getImg())) {

                            Future<Bitmap> future = cacheManager.loadBitmap(activity,
                                    vo.getImg());
                            try {
                                // get blocks this thread until the bitmap is ready; a failed or
                                // interrupted load is logged, and the row keeps its default image.
                                Bitmap img = future.get();
                                if (img != null) {
                                    HotBookView.cacheBitmap(owner, img);
                                    vo.setIcon(img);
                                    owner.handler.post(new NotifyDataTask(this));
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                        // A refresh is posted for every visited row, whether or not a cover was
                        // fetched.
                        owner.handler.post(new NotifyDataTask(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
