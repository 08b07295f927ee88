/*
 * Click handler for the search button: it opens BookSearchResultActivity with the search box text
 * as searchCondition and skips blank input.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final BookSearchActivity activity;

    SearchClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final String searchCondition = activity.searchEdit.getText().toString();
        if (!searchCondition.trim().equals("")) {
            final Intent intent = new Intent(activity, BookSearchResultActivity.class);
            intent.putExtra("searchCondition", searchCondition);
            // Started for a result with request code 0, as are the key, handler and history
            // searches.
            activity.startActivityForResult(intent, 0);
        }
    }
}
