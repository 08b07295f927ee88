package com.valvadex.bookstore.activity;

/**
 * Same work as CurlDelayRunnable: both call delayCurlPage for the activity.
 */
final class CurlDelayAltRunnable implements Runnable
{
    CurlDelayAltRunnable(ArticleCurlPageActivity articleCurlPageActivity)
    {
        this.activity = articleCurlPageActivity;
    }

    final ArticleCurlPageActivity activity;

    @Override
    public final void run()
    {
        ArticleCurlPageActivity.delayCurlPage(activity);
    }
}
