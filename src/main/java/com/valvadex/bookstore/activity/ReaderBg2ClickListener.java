/*
 * Switches the reader to the second background theme with grey text, RGB 123,123,123. It swaps the
 * pager background, redraws the pages and saves the colour to settings.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Color;
import android.view.View;

import com.valvadex.bookstore.R;

final class ReaderBg2ClickListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;

    ReaderBg2ClickListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.textColor = Color.rgb(123, 123, 123);
        activity.viewPager.setBackgroundResource(R.drawable.reader_bg2);
        // The rows redrawn here read activity.textColor, so it must already hold the new colour.
        ArticleContentViewPageActivity.refreshPageAdapters(activity);
        activity.settings.setTextColor(activity.textColor);
        activity.settingsManager.updateSettings(activity.settings);
    }
}
