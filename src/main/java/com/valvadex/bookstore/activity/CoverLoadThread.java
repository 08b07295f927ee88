/*
 * Background thread that fetches the book cover through ImageLoader, stores the bitmap on the
 * activity's book object, then asks the activity to refresh its view.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class CoverLoadThread extends Thread {
    final BookInfoActivity activity;

    public CoverLoadThread(final BookInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Quits at once if there are no book details, no image address or no cover view.
            if ((activity.bookInfo == null) || (activity.bookInfo.getImg() == null) || (activity.coverImageView == null)) {
                return;
            }
            try {
                // Waits half a second first; an interrupt is only logged and the load goes on.
                sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Future<Bitmap> future = ImageLoader.getInstance().loadBitmap(activity, activity.bookInfo.getImg());
            Bitmap bit = null;
            try {
                // get() blocks this thread until the image load finishes or fails.
                bit = future.get();
                // A null bitmap leaves the icon and the view unchanged.
                if (bit != null) {
                    activity.bookInfo.setIcon(bit);
                    activity.refreshView();
                }
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            } catch (ExecutionException executionexception) {
                executionexception.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
