/*
 * On click, sets a five-minute screen-off timeout: it marks icon 1, applies the value and saves it
 * to settings.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOff5MinClickListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;
    private final ImageView[] screenOffButtons;

    ScreenOff5MinClickListener(ArticleContentViewPageActivity articleContentViewPageActivity,
            ImageView[] screenOffTimeButtons)
    {
        this.activity = articleContentViewPageActivity;
        this.screenOffButtons = screenOffTimeButtons;
    }

    @Override
    public final void onClick(View v)
    {
        ArticleContentViewPageActivity.updateTimeoutIcons(screenOffButtons, 1);
        // 5 * 60 * 1000 = 300000 milliseconds.
        activity.screenOffTime = 5 * 60 * 1000;
        activity.setScreenOffTimeout(activity.screenOffTime);
        activity.settings.setScreenOffTimes(activity.screenOffTime);
        // Settings are written on every click, even when this option was already selected.
        activity.settingsManager.updateSettings(activity.settings);
    }
}
