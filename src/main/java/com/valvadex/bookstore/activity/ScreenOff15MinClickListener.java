/*
 * On click, sets a 15-minute screen-off timeout: it marks the selected timeout icon, applies the
 * value to the activity and saves it to settings.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOff15MinClickListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;
    private final ImageView[] screenOffButtons;

    ScreenOff15MinClickListener(ArticleContentViewPageActivity articleContentViewPageActivity,
            ImageView[] screenOffTimeButtons)
    {
        this.activity = articleContentViewPageActivity;
        this.screenOffButtons = screenOffTimeButtons;
    }

    @Override
    public final void onClick(View v)
    {
        // This listener selects index 2; the 1-minute, 5-minute and never listeners pass 0, 1 and
        // 3.
        ArticleContentViewPageActivity.updateTimeoutIcons(screenOffButtons, 2);
        // 15 * 60 * 1000 = 900000 milliseconds.
        activity.screenOffTime = 15 * 60 * 1000;
        activity.setScreenOffTimeout(activity.screenOffTime);
        activity.settings.setScreenOffTimes(activity.screenOffTime);
        activity.settingsManager.updateSettings(activity.settings);
    }
}
