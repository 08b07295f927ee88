package com.valvadex.bookstore.activity;

import android.widget.Toast;

final class ArticlePageChangeListener implements android.support.v4.view.ac
{
    final ArticleContentViewPageActivity activity;

    ArticlePageChangeListener(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void a(int position, float positionOffset)
    {
    }

    @Override
    public final void b(int state)
    {
    }

    // 翻到第一篇或最后一篇文章时给出提示
    @Override
    public final void a(int position)
    {
        // Position 0 is always the first article, so this hint shows for every magazine type.
        if (position == 0)
        {
            Toast.makeText(activity, "第一篇文章", Toast.LENGTH_SHORT).show();
        }
        else if (activity.magType == 303)
        {
            // The last-article hint shows only when magType is 303. For other types, reaching the
            // end shows nothing.
            if (position == activity.articleList.size() - 1)
            {
                Toast.makeText(activity, "最后一篇文章", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
