/*
 * Background thread that loads a book's remote details and its local database record into
 * BookInfoActivity fields. It then posts a success or empty runnable so the screen updates on the
 * UI thread.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;

public final class BookLoadThread extends Thread {
    public boolean started = false;
    final BookInfoActivity activity;

    public BookLoadThread(final BookInfoActivity activity) {
        super();
        this.activity = activity;
        started = false;
    }

    @Override
    public final void run() {
        try {
            activity.bookInfo = BookDetailApi.fetchBookDetail(activity.bookId);
            // Copies the EPUB link into the download URL; skipped when the fetch returns null.
            if (activity.bookInfo != null) activity.bookInfo.setDownloadUrl(activity.bookInfo.getEpub());
            activity.dbHelper = new DatabaseHelper(activity);
            activity.bookInfoRepository = new BookDao(activity.dbHelper);
            activity.localBookInfo = activity.bookInfoRepository.getBook(activity.bookId);
            // Success depends only on the remote fetch; a local record alone still takes the empty
            // path.
            if (activity.bookInfo != null) {
                activity.handler.post(new BookLoadSuccessRunnable(this));
            } else {
                activity.handler.post(new BookLoadEmptyRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.post(new BookLoadEmptyRunnable(this));
        }
    }
}
