package com.valvadex.bookstore.activity;

final class BookLoadEmptyRunnable implements Runnable {
    final BookLoadThread task;

    BookLoadEmptyRunnable(BookLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // No book (or a failed load): the loading dialog closes and the screen stays empty.
        task.activity.loadingDialog.dismiss();
    }
}
