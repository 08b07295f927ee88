/*
 * Key listener on the search box that starts a search when key code 66 is released, with the same
 * blank check and intent as the search button.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final BookSearchActivity activity;

    SearchKeyListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Acting only on ACTION_UP starts one search per press instead of two.
        if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_UP) {
            final String searchCondition = activity.searchEdit.getText().toString();
            if (!searchCondition.trim().equals("")) {
                final Intent intent = new Intent(activity, BookSearchResultActivity.class);
                intent.putExtra("searchCondition", searchCondition);
                activity.startActivityForResult(intent, 0);
            }
        }
        // Returning false leaves the event unconsumed, so the box still handles the key itself.
        return false;
    }
}
