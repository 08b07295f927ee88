/*
 * Background thread that sends a comment to the server under a fixed username and puts it first in
 * the book's in-memory comments. Around that work, the UI thread disables and then re-enables the
 * submit button.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.RecommendApi;
import com.valvadex.bookstore.vo.BookCommentVO;

public final class CommentPostThread extends Thread {
    String commentText = "";
    final BookInfoActivity activity;

    public CommentPostThread(final BookInfoActivity activity, final String text) {
        super();
        this.activity = activity;
        commentText = text;
    }

    @Override
    public final void run() {
        activity.handler.post(new DisableSubmitRunnable(this));
        RecommendApi.postComment("aaaaaaaaaaa", activity.bookId, "游客", commentText);
        final BookCommentVO comment = new BookCommentVO();
        comment.setContext(commentText);
        comment.setUsername("游客");
        comment.setAddtime("");
        // Index 0 puts the new comment among the first rows that RefreshCommentsRunnable draws.
        activity.bookInfo.getComment().add(0, comment);
        activity.handler.post(new RefreshCommentsRunnable(this));
    }
}
