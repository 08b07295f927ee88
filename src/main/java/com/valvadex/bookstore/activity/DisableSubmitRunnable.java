/*
 * Posted first by CommentPostThread; disables the comment button until RefreshCommentsRunnable
 * enables it again.
 */
package com.valvadex.bookstore.activity;

final class DisableSubmitRunnable implements Runnable {
    final CommentPostThread task;

    DisableSubmitRunnable(CommentPostThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.commentButton.setEnabled(false);
    }
}
