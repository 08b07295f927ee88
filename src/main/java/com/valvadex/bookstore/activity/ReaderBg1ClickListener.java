/*
 * Switches the reader to the first background theme: it sets the text colour, swaps the pager
 * background, redraws the pages and saves the colour to settings.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Color;
import android.view.View;

import com.valvadex.bookstore.R;

final class ReaderBg1ClickListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;

    ReaderBg1ClickListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.textColor = Color.rgb(74, 69, 57);
        activity.viewPager.setBackgroundResource(R.drawable.reader_bg1);
        // textColor is set before this refresh because ArticleContentAdapter reads it when the
        // rows are redrawn.
        ArticleContentViewPageActivity.refreshPageAdapters(activity);
        activity.settings.setTextColor(activity.textColor);
        activity.settingsManager.updateSettings(activity.settings);
    }
}
