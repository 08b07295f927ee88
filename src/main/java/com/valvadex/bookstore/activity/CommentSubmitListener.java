/*
 * Click handler that starts a CommentPostThread with the comment box text.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

final class CommentSubmitListener implements View.OnClickListener {
    final BookInfoActivity activity;

    CommentSubmitListener(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final String context = activity.commentEditText.getText().toString();
        // Blank or whitespace-only text posts nothing; other text is sent untrimmed.
        if (!context.trim().equals("")) {
            new CommentPostThread(activity, context).start();
        }
    }
}
