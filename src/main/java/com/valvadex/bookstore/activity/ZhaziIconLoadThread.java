/*
 * Loads the book cover for ZhaziInfoActivity off the UI thread. After a 500 ms pause it asks
 * ImageLoader for the image named by bookInfo.getImg() and waits for the result. It then stores
 * the image as the book's icon and calls refreshBookInfo.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;

import com.valvadex.bookstore.net.ImageLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 描述：图标加载线程.<br>
 */
public final class ZhaziIconLoadThread extends Thread
{
    final ZhaziInfoActivity activity;

    public ZhaziIconLoadThread(ZhaziInfoActivity zhaziInfoActivity)
    {
        super();
        this.activity = zhaziInfoActivity;
    }

    @Override
    public final void run()
    {
        try
        {
            // Nothing is loaded if the book, its image reference or the target view is missing.
            if (activity.bookInfo == null || activity.bookInfo.getImg() == null || activity.bookInfoImageView == null)
                return;

            try
            {
                Thread.sleep(500);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Future<Bitmap> futureBitmap = ImageLoader.getInstance().loadImage(activity, activity.bookInfo.getImg());
            try
            {
                // get blocks this thread until the load finishes. A null bitmap leaves the icon
                // unchanged.
                Bitmap bitmap = futureBitmap.get();
                if (bitmap != null)
                {
                    activity.bookInfo.setIcon(bitmap);
                    activity.refreshBookInfo();
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            // Any failure not caught above is printed here, and the thread ends without
            // refreshing.
            e.printStackTrace();
        }
    }
}
