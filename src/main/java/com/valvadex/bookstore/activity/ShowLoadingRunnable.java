/*
 * Posted by TagLoadThread before fetching: it shows the wait layout and hides the content until a
 * result runnable swaps them back.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
    final TagLoadThread task;

    ShowLoadingRunnable(TagLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.waitLayout.setVisibility(View.VISIBLE);
        task.activity.contentLayout.setVisibility(View.GONE);
    }
}
