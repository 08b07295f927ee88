/*
 * On click, sets a one-minute screen-off timeout, marks icon 0 and saves the value.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOff1MinClickListener implements View.OnClickListener
{
    private final ImageView[] screenOffButtons;
    final ArticleContentViewPageActivity activity;

    ScreenOff1MinClickListener(ArticleContentViewPageActivity articleContentViewPageActivity,
            ImageView[] screenOffTimeButtons)
    {
        this.activity = articleContentViewPageActivity;
        this.screenOffButtons = screenOffTimeButtons;
    }

    @Override
    public final void onClick(View v)
    {
        ArticleContentViewPageActivity.updateTimeoutIcons(screenOffButtons, 0);
        // 60 * 1000 = 60000 milliseconds. The same value goes to the activity field, then the
        // screen timeout, then settings.
        activity.screenOffTime = 60 * 1000;
        activity.setScreenOffTimeout(activity.screenOffTime);
        activity.settings.setScreenOffTimes(activity.screenOffTime);
        activity.settingsManager.updateSettings(activity.settings);
    }
}
