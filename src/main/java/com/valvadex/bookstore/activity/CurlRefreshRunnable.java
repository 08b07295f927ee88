/*
 * Calls refreshCurlPage with the activity given at construction, so that call can be posted or
 * scheduled as a Runnable.
 */
package com.valvadex.bookstore.activity;

final class CurlRefreshRunnable implements Runnable
{
    CurlRefreshRunnable(ArticleCurlPageActivity articleCurlPageActivity)
    {
        this.activity = articleCurlPageActivity;
    }

    final ArticleCurlPageActivity activity;

    @Override
    public final void run()
    {
        ArticleCurlPageActivity.refreshCurlPage(activity);
    }
}
