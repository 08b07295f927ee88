/*
 * Item click handler for the history list: it runs the tapped history entry as a search in
 * BookSearchResultActivity and skips blank entries.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BookSearchActivity activity;

    SearchHistoryItemClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Checks for a missing or empty history array; otherwise position indexes the array
        // directly, which holds because the adapter shows exactly historyStrings.length rows.
        if ((activity.historyStrings != null) && (activity.historyStrings.length > 0)) {
            final String searchCondition = activity.historyStrings[position];
            if (!searchCondition.trim().equals("")) {
                final Intent intent = new Intent(activity, BookSearchResultActivity.class);
                intent.putExtra("searchCondition", searchCondition);
                activity.startActivityForResult(intent, 0);
            }
        }
    }
}
