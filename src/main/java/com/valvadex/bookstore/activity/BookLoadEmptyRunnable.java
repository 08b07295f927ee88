package com.valvadex.bookstore.activity;

final class BookLoadEmptyRunnable implements Runnable {
    final BookLoadThread task;

    BookLoadEmptyRunnable(BookLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
    }
}
