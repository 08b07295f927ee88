/*
 * Decodes one content item's image file on a background thread. On success it stores the bitmap on
 * the item and posts an ArticleAdapterNotifyRunnable to the activity's handler, so the adapter
 * redraw runs there and not on this thread.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvadex.bookstore.vo.ArticleContentBindVO;

final class ArticleImageLoadThread extends Thread
{
    ArticleImageLoadThread(ArticleContentAdapter articleContentAdapter, ArticleContentBindVO bindVO)
    {
        super();
        this.adapter = articleContentAdapter;
        this.article = bindVO;
    }

    final ArticleContentAdapter adapter;
    private final ArticleContentBindVO article;

    public final void run()
    {

        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeFile(article.getImageUrl());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (bitmap != null)
        {
            article.setImg(bitmap);
            adapter.activity.handler.post(new ArticleAdapterNotifyRunnable(this));
        }
    }
}
