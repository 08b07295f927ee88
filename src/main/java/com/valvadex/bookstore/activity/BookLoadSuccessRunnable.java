/*
 * Runs on the UI thread once BookLoadThread has the book: it closes the loading dialog and fills
 * the screen.
 */
package com.valvadex.bookstore.activity;

final class BookLoadSuccessRunnable implements Runnable {
    final BookLoadThread task;

    BookLoadSuccessRunnable(BookLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.loadingDialog.dismiss();
        task.activity.bindBookInfo(task.activity.bookInfo, task.activity.localBookInfo);
        // A local database record wins over the fetched details when setting the buy state.
        if (task.activity.localBookInfo != null) {
            task.activity.updateBuyState(task.activity.localBookInfo);
        } else {
            task.activity.updateBuyState(task.activity.bookInfo);
        }
    }
}
