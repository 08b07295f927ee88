package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class BookDownloadClickListener implements View.OnClickListener {

	/**
	 * View this listener works for.
	 */
	final HotBookView owner;

	/**
	 * Constructs new listener for specified hotBookView.
	 * 
	 * @param owner
	 *            view that contains the list this listener is attached
	 */
	BookDownloadClickListener(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BookInfoVO vo = this.owner.books.get(position);
		vo.setDownloadUrl(vo.getEpub());
		Intent downloadServiceIntent = new Intent(this.owner.activity,ResumeDownloadService.class);
		downloadServiceIntent.setAction("book_download_action");
		Bundle operateExtras = new Bundle();
		operateExtras.putInt("ops", 0);
		operateExtras.putParcelable("TaskVO", vo);
		downloadServiceIntent.putExtras(operateExtras);
		this.owner.activity.startService(downloadServiceIntent);
	}

}
