package com.valvadex.bookstore.activity;

import android.view.View;

final class EmptyTagsRunnable implements Runnable {
    final TagLoadThread task;

    EmptyTagsRunnable(TagLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // No hot tags: the loading view gives way to the search box and history.
        task.activity.waitLayout.setVisibility(View.GONE);
        task.activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
