/*
 * Click handler that closes the search activity with finish(), returning to the screen that
 * started it.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BookSearchActivity activity;

    FinishClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
