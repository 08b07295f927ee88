/*
 * Click handler for the history tab: it selects the history button image, deselects the hot button
 * and shows search history.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.R;

final class HistoryTabClickListener implements View.OnClickListener {
    final BookSearchActivity activity;

    HistoryTabClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Acts only when historyReady is 0, the value AddTagsRunnable sets after a tag load.
        if (BookSearchActivity.historyReady == 0) {
            activity.hotButton.setBackgroundResource(R.drawable.search_hot_button_unselect);
            activity.historyButton.setBackgroundResource(R.drawable.search_history_button_select);
            activity.showHistory();
        }
    }
}
