/*
 * Responds to page selection in the article pager with a short toast at the first article and,
 * when the activity's flag allows it, at the last article. Scroll callbacks are ignored.
 */
package com.valvadex.bookstore.activity;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

final class ArticlePageChangeListener implements ViewPager.OnPageChangeListener
{
    final ArticleContentViewPageActivity activity;

    ArticlePageChangeListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    // 翻到第一篇或最后一篇文章时给出提示
    @Override
    public final void onPageSelected(int position)
    {
        // This check comes first, so with a single article, position 0 shows only the
        // first-article toast.
        if (position == 0)
        {
            Toast.makeText(activity, "第一篇文章", Toast.LENGTH_SHORT).show();
        }
        else if (activity.flag == 303)
        {
            // The last-article hint shows only when flag is 303. For other types, reaching the
            // end shows nothing.
            if (position == activity.articles.size() - 1)
            {
                Toast.makeText(activity, "最后一篇文章", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
