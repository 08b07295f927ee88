/*
 * Reduces the reading text size by 5 per click, redraws the pages and saves the size, but only
 * while the size is above 20.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class TextSizeDecreaseListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;

    TextSizeDecreaseListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onClick(View v)
    {
        // From 25, one click reaches 20, and further clicks then do nothing.
        if (activity.textSize > 20)
        {
            activity.textSize -= 5;
            ArticleContentViewPageActivity.refreshPageAdapters(activity);
            activity.settings.setTextSize(activity.textSize);
            activity.settingsManager.updateSettings(activity.settings);
        }
    }
}
