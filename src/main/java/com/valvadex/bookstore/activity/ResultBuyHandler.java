/*
 * Handler that completes a purchase on the search-result screen. It marks the book bought in the
 * local database and records a per-book purchase state. For download states 0, 4 and 6 it also
 * starts a download, then refreshes the list and closes the pay dialog.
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

final class ResultBuyHandler extends Handler {
    final BookSearchResultActivity activity;

    ResultBuyHandler(BookSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The database helper and DAO are created on the first message and kept on the activity
        // for later ones.
        if (activity.dbHelper == null) {
            activity.dbHelper = new DatabaseHelper(activity);
        }
        if (activity.bookInfoRepository == null) {
            activity.bookInfoRepository = new BookDao(activity.dbHelper);
        }
        final BookInfoVO bookInfo = (BookInfoVO) msg.getData().getParcelable("bookInfoVO");
        bookInfo.setIsbuy(true);
        activity.bookInfoRepository.markBought(bookInfo);
        if (bookInfo.isIsbuy()) {
            // The download state selects the entry's purchase state; a value with no case, such as
            // 5, leaves the map unchanged.
            switch (bookInfo.getDownloadState()) {
            // These states get STATE_RESULT_AGAIN and a new download request, with the EPUB link
            // as the download URL, in the same form DownloadStartListener sends.
            case 0:
            case 4:
            case 6:
                activity.purchaseStates.put(bookInfo.getId(), BookSearchResultActivity.STATE_RESULT_AGAIN);
                bookInfo.setDownloadUrl(bookInfo.getEpub());
                final Intent intent = new Intent(activity, ResumeDownloadService.class);
                intent.setAction("book_download_action");
                final Bundle bundle = new Bundle();
                bundle.putInt("ops", 0);
                bundle.putParcelable("TaskVO", bookInfo);
                intent.putExtras(bundle);
                activity.startService(intent);
                break;
            case 1:
                activity.purchaseStates.put(bookInfo.getId(), BookSearchResultActivity.STATE_RESULT_DOWNLOADING);
                break;
            case 2:
                activity.purchaseStates.put(bookInfo.getId(), BookSearchResultActivity.STATE_RESULT_DOWNLOADED);
                break;
            case 3:
                activity.purchaseStates.put(bookInfo.getId(), BookSearchResultActivity.STATE_RESULT_READ);
                break;
            }
        } else {
            activity.purchaseStates.put(bookInfo.getId(), BookSearchResultActivity.STATE_BUY);
        }
        // The adapter is notified after the map changes, then the pay dialog is dismissed.
        activity.resultAdapter.notifyDataSetChanged();
        activity.payDialog.dismiss();
    }
}
