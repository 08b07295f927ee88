/*
 * Increases the reading text size by 5 per click, redraws the pages and saves the size, but only
 * while the size is below 40.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class TextSizeIncreaseListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;

    TextSizeIncreaseListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onClick(View v)
    {
        // From 35, one click reaches 40, and further clicks then change nothing.
        if (activity.textSize < 40)
        {
            activity.textSize += 5;
            ArticleContentViewPageActivity.refreshPageAdapters(activity);
            activity.settings.setTextSize(activity.textSize);
            activity.settingsManager.updateSettings(activity.settings);
        }
    }
}
