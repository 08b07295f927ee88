/*
 * Applies the brightness seek bar to the screen while the user drags, and saves the final value to
 * settings when the drag ends.
 */
package com.valvadex.bookstore.activity;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final ArticleContentViewPageActivity activity;

    BrightnessSeekListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Ignoring changes the user did not make keeps programmatic setProgress calls from
        // altering brightness.
        if (fromUser)
        {
            progress = seekBar.getProgress();
            activity.setScreenBrightness(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // Saving here, and not on every change, writes settings once per drag.
        activity.settings.setScreenlight(seekBar.getProgress());
        activity.settingsManager.updateSettings(activity.settings);
    }
}
