/*
 * Click handler that opens EpubActivity for the current book, passing its id as the BookID extra;
 * the application context is used as the Intent's package context.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class EpubOpenListener implements View.OnClickListener {
    final BookInfoActivity activity;

    EpubOpenListener(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), EpubActivity.class);
        intent.putExtra("BookID", activity.bookInfo.getId());
        activity.startActivity(intent);
    }
}
