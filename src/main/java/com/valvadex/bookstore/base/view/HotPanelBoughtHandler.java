/*
 * Purchase callback for HotBookPanel. It lazily builds the panel's DatabaseHelper and BookDao,
 * reads the book parcel under "bookInfoVO" and stores it as bought through markBought. It then
 * maps the download state code to one of the panel's state values in downloadStates. It refreshes
 * the adapter and dismisses the pay dialog in that order.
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

final class HotPanelBoughtHandler extends Handler {
	final HotBookPanel owner;

	HotPanelBoughtHandler(HotBookPanel hotBookPanel) {
		super();
		owner=hotBookPanel;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.dbHelper == null) {
			owner.dbHelper = new DatabaseHelper(owner.activity);
		}
		if (owner.bookRepository == null) {
			owner.bookRepository = new BookDao(owner.dbHelper);
		}

		BookInfoVO bookInfoVO = msg.getData().getParcelable("bookInfoVO");
		bookInfoVO.setIsbuy(true);
		owner.bookRepository.markBought(bookInfoVO);
		if (bookInfoVO.isIsbuy()) {
			switch (bookInfoVO.getDownloadState()) {
			case 1:
				// 下载中
				owner.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateDownloading);
				break;
			case 2:
				// 继续
				owner.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateContinue);
				break;
			case 3:
				// 阅读
				owner.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateRead);
				break;
			// Codes 4, 6 and 0 also send the download request, with the download url set from the
			// epub address, action book_download_action, ops 0 and the book under TaskVO; a code
			// other than 0, 1, 2, 3, 4 and 6 leaves downloadStates unchanged.
			case 4:
			case 6:
			case 0:
				// 重新下载
				owner.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateAgain);

				bookInfoVO.setDownloadUrl(bookInfoVO.getEpub());
				Intent intent = new Intent(owner.activity, ResumeDownloadService.class);
				intent.setAction("book_download_action");
				Bundle bundle = new Bundle();
				bundle.putInt("ops", 0);
				bundle.putParcelable("TaskVO", bookInfoVO);

				intent.putExtras(bundle);
				owner.activity.startService(intent);
				break;
			}
		} else {
			owner.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateBuy);
		}

		owner.adapter.notifyDataSetChanged();

		owner.payDialog.dismiss();
	}
}
