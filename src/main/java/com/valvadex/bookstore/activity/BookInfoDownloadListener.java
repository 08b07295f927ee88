package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;

final class BookInfoDownloadListener implements View.OnClickListener {
    final BookInfoActivity activity;

    BookInfoDownloadListener(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, ResumeDownloadService.class);
        intent.setAction("book_download_action");
        final Bundle bundle = new Bundle();
        bundle.putInt("ops", 0);
        bundle.putParcelable("TaskVO", activity.bookInfo);
        intent.putExtras(bundle);
        activity.startService(intent);
    }
}
