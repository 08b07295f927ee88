package com.valvadex.bookstore.activity;

final class EmptyTagsRunnable implements Runnable {
    final TagLoadThread task;

    EmptyTagsRunnable(TagLoadThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
    }
}
