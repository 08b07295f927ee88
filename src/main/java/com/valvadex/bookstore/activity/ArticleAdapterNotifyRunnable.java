/*
 * Runs on the thread of the handler it is posted to, and makes the loader's adapter redraw its
 * rows so they pick up newly decoded bitmaps.
 */
package com.valvadex.bookstore.activity;

/**
 * 描述：动态加载图片后的后续处理，用于通知adapter.notifyDataSetChanged()刷新界面.<br>
 */
final class ArticleAdapterNotifyRunnable implements Runnable
{
    ArticleAdapterNotifyRunnable(ArticleImageLoadThread imageLoadThread)
    {
        this.loader = imageLoadThread;
    }

    final ArticleImageLoadThread loader;

    @Override
    public final void run()
    {
        loader.adapter.self.notifyDataSetChanged();
    }
}
