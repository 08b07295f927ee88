package com.valvadex.bookstore.activity;

/**
 * Posted task that calls delayCurlPage for the activity.
 */
final class CurlDelayRunnable implements Runnable
{
    CurlDelayRunnable(ArticleCurlPageActivity articleCurlPageActivity)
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
