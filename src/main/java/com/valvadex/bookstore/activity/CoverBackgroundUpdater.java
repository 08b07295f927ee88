/*
 * UI-thread runnable that sets the book's loaded cover bitmap as the cover view's background,
 * doing nothing while no bitmap is set.
 */
package com.valvadex.bookstore.activity;

import android.graphics.drawable.BitmapDrawable;

final class CoverBackgroundUpdater implements Runnable {
    final BookInfoActivity activity;

    CoverBackgroundUpdater(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.bookInfo.getIcon() != null) {
            activity.coverImageView.setBackgroundDrawable(new BitmapDrawable(activity.bookInfo.getIcon()));
        }
    }
}
