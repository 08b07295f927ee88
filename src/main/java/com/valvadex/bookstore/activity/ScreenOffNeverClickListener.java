/*
 * Selects the never option for screen-off: it marks icon 3 and stores -1 as the timeout on the
 * activity and in settings.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;

final class ScreenOffNeverClickListener implements View.OnClickListener
{
    final ArticleContentViewPageActivity activity;
    private final ImageView[] screenOffButtons;

    ScreenOffNeverClickListener(ArticleContentViewPageActivity articleContentViewPageActivity,
            ImageView[] screenOffTimeButtons)
    {
        this.activity = articleContentViewPageActivity;
        this.screenOffButtons = screenOffTimeButtons;
    }

    @Override
    public final void onClick(View v)
    {
        ArticleContentViewPageActivity.updateTimeoutIcons(screenOffButtons, 3);
        // -1 is not a duration. It is the value this option passes to setScreenOffTimeout and
        // saves, unlike the positive millisecond counts the other options use.
        activity.screenOffTime = -1;
        activity.setScreenOffTimeout(activity.screenOffTime);
        activity.settings.setScreenOffTimes(activity.screenOffTime);
        activity.settingsManager.updateSettings(activity.settings);
    }
}
