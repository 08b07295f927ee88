package com.valvadex.bookstore.activity;

/**
 * Posted 300 ms after a volume-key page turn; calls delayCurlPage to allow the next turn.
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
