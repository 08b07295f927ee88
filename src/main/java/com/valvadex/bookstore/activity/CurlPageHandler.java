/*
 * Handles messages whose what field is a page number: it shows that page in the curl-page activity
 * and records it as the current index.
 */
package com.valvadex.bookstore.activity;

import android.os.Handler;
import android.os.Message;

final class CurlPageHandler extends Handler
{
    final ArticleCurlPageActivity activity;

    CurlPageHandler(ArticleCurlPageActivity articleCurlPageActivity)
    {
        super();
        this.activity = articleCurlPageActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Messages that arrive before articles is set are dropped.
        if (activity.articles != null)
        {
            if (msg.what <= activity.articles.size())
            {
                activity.showPage(msg.what);
                activity.index = msg.what;
            }
        }
    }
}
