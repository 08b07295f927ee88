/*
 * Posted by IconLoadThread so the adapter is notified about new covers on the handler's thread;
 * the call is skipped while the adapter is null.
 */
package com.valvadex.bookstore.base.view;

final class NotifyDataTask implements Runnable {
    private final IconLoadThread iconLoadThread;

    NotifyDataTask(IconLoadThread owner) {
        iconLoadThread = owner;
    }

    @Override
    public final void run() {
        if (iconLoadThread.owner.hotAdapter != null) {
            iconLoadThread.owner.hotAdapter.notifyDataSetChanged();
        }
    }
}
