/*
 * Download button handler for HotBookPanel rows. The view's tag must be an Integer list position,
 * and the book at that position gets its epub address copied into its download url. It is then
 * sent to ResumeDownloadService under TaskVO with action book_download_action and ops 0, the same
 * request the panel's purchase handler sends.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class StartDownloadClickListener implements View.OnClickListener {
	final HotBookPanel owner;

	StartDownloadClickListener(HotBookPanel hotBookPanel) {
		owner=hotBookPanel;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO bookInfoVO = owner.books.get(position);
		bookInfoVO.setDownloadUrl(bookInfoVO.getEpub());
		Intent intent = new Intent(owner.activity, ResumeDownloadService.class);
		intent.setAction("book_download_action");
		Bundle bundle = new Bundle();
		bundle.putInt("ops", 0);
		bundle.putParcelable("TaskVO", bookInfoVO);
		intent.putExtras(bundle);
		owner.activity.startService(intent);
	}
}
