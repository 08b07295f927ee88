/*
 * Runs when the pay dialog reports a purchase for HotBookView; the message data must hold the book
 * as a parcel under "bookInfoVO". The DAO is created lazily on the owner, and the book is flagged
 * bought and stored through markBought. Its button state is then set from its download state code.
 * Only after that is the adapter refreshed and the owner's pay dialog dismissed.
 */
package com.valvadex.bookstore.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

/**
 * Handles a bought book: marks it as bought, updates its list state and
 * starts the download where needed.
 */
final class HotBookBoughtHandler extends Handler {

	/**
	 * View this handler works for.
	 */
	final HotBookView owner;

	/**
	 * Constructs new handler for the specified view.
	 * 
	 */
	HotBookBoughtHandler(HotBookView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {

		if (owner.dbHelper == null) {
			owner.dbHelper = new DatabaseHelper(owner.activity);
		}
		if (owner.bookDao == null) {
			owner.bookDao = new BookDao(owner.dbHelper);
		}
		Bundle data = message.getData();
		BookInfoVO vo = data.getParcelable("bookInfoVO");
		vo.setIsbuy(true);
		owner.bookDao.markBought(vo);
		if (vo.isIsbuy()) {
			// Codes 0, 4 and 6 show AGAIN_STATE and start the download at once; 1, 2 and 3 show
			// downloading, continue and read; any other code leaves stateMap unchanged.
			switch (vo.getDownloadState()) {
			case 0:
			case 6:
			case 4:
				owner.stateMap.put(vo.getId(), HotBookView.AGAIN_STATE);
				// The epub address becomes the download url before the book is parcelled under
				// TaskVO with ops 0, for example a bought book with code 4 gets AGAIN_STATE and a
				// started download.
				vo.setDownloadUrl(vo.getEpub());
				Intent downloadServiceIntent = new Intent(owner.activity,ResumeDownloadService.class);
				downloadServiceIntent.setAction("book_download_action");
				Bundle operateExtras = new Bundle();
				operateExtras.putInt("ops", 0);
				operateExtras.putParcelable("TaskVO", vo);
				downloadServiceIntent.putExtras(operateExtras);
				owner.activity.startService(downloadServiceIntent);
				break;
			case 3:
				owner.stateMap.put(vo.getId(), HotBookView.READ_STATE);
				break;
			case 2:
				owner.stateMap.put(vo.getId(), HotBookView.CONTINUE_STATE);
				break;
			case 1:
				owner.stateMap.put(vo.getId(), HotBookView.DOWNLOADING_STATE);
				break;
			}
		} else {
			owner.stateMap.put(vo.getId(), HotBookView.BUY_STATE);
		}
		owner.hotAdapter.notifyDataSetChanged();
		owner.payDialog.dismiss();
	}
}
