/*
 * Handler that runs a search from a message: the query in msg.obj opens BookSearchResultActivity,
 * just as the search button does.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
    final BookSearchActivity activity;

    SearchHandler(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // obj must be a non-null String, or the cast or trim throws; blank text starts nothing.
        final String searchCondition = (String) msg.obj;
        if (!searchCondition.trim().equals("")) {
            final Intent intent = new Intent(activity, BookSearchResultActivity.class);
            intent.putExtra("searchCondition", searchCondition);
            activity.startActivityForResult(intent, 0);
        }
        super.handleMessage(msg);
    }
}
