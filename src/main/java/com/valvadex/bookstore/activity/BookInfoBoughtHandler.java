/*
 * Handles a purchase-complete message for the book detail screen. It creates the database helper
 * and DAO if needed, marks the book in the message as bought, refreshes the buttons and closes the
 * pay dialog. It then starts the download service unless the stored download state is 3.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class BookInfoBoughtHandler extends Handler {
    final BookInfoActivity activity;

    BookInfoBoughtHandler(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The helper and DAO are built lazily on the first message; later messages reuse the
        // activity's instances.
        if (activity.dbHelper == null) {
            activity.dbHelper = new DatabaseHelper(activity);
        }
        if (activity.bookInfoRepository == null) {
            activity.bookInfoRepository = new BookDao(activity.dbHelper);
        }
        final BookInfoVO bookInfo = msg.getData().getParcelable("bookInfoVO");
        activity.bookInfoRepository.markBought(bookInfo);
        activity.updateButtons(bookInfo);
        activity.payDialog.dismiss();
        // The book is re-read by bookId after markBought, so the check below sees the stored row
        // rather than the message copy.
        activity.localBookInfo = activity.bookInfoRepository.getBook(activity.bookId);
        if (activity.localBookInfo.getDownloadState() != 3) {
            final Intent intent = new Intent(activity, ResumeDownloadService.class);
            intent.setAction("book_download_action");
            final Bundle bundle = new Bundle();
            // The service receives ops 0 and the message's book under the "TaskVO" key.
            bundle.putInt("ops", 0);
            bundle.putParcelable("TaskVO", bookInfo);
            intent.putExtras(bundle);
            activity.startService(intent);
        }
    }
}
