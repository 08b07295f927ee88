/*
 * Runs on the UI thread after TagLoadThread gets a non-empty tag page: it appends the tags,
 * redraws the tag cloud and swaps the loading view for the content.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.vo.PageInfo;

final class AddTagsRunnable implements Runnable {
    final TagLoadThread task;
    private final PageInfo pageInfo;

    AddTagsRunnable(TagLoadThread task, PageInfo bookPage) {
        this.task = task;
        pageInfo = bookPage;
    }

    @Override
    public final void run() {
        task.activity.hotTags.addAll(pageInfo.getList());
        BookSearchActivity.showTagCloud(task.activity);
        task.activity.waitLayout.setVisibility(View.GONE);
        task.activity.contentLayout.setVisibility(View.VISIBLE);
        // Setting 0 lets HistoryTabClickListener switch to history, while HotTabClickListener
        // ignores taps until it is 1.
        BookSearchActivity.historyReady = 0;
    }
}
