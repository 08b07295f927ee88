/*
 * Click handler that passes a tap on its view to the book-info activity's onBackPressed, which is
 * what the Back key calls.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BookInfoActivity activity;

    BackClickListener(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
