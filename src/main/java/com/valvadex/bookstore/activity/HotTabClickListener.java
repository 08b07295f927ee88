/*
 * Click handler for the hot-tag tab: it marks the hot button as selected and starts a fresh
 * TagLoadThread.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.R;

final class HotTabClickListener implements View.OnClickListener {
    final BookSearchActivity activity;

    HotTabClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Reloads only when historyReady is 1; while AddTagsRunnable's 0 is in place, repeated
        // taps do nothing.
        if (BookSearchActivity.historyReady == 1) {
            activity.hotButton.setBackgroundResource(R.drawable.search_hot_button_select);
            activity.historyButton.setBackgroundResource(R.drawable.search_history_button_unselect);
            activity.tagLoadThread = new TagLoadThread(activity);
            activity.tagLoadThread.start();
        }
    }
}
