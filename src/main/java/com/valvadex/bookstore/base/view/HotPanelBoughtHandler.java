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
	final HotBookPanel outer;

	HotPanelBoughtHandler(HotBookPanel hotbookPanel) {
		super();
		outer=hotbookPanel;
	}

	@Override
	public void handleMessage(Message msg) {
		if (outer.dbHelper == null) {
			outer.dbHelper = new DatabaseHelper(outer.activity);
		}
		if (outer.bookRepository == null) {
			outer.bookRepository = new BookDao(outer.dbHelper);
		}

		BookInfoVO bookInfoVO = msg.getData().getParcelable("bookInfoVO");
		bookInfoVO.setIsbuy(true);
		outer.bookRepository.markBought(bookInfoVO);
		if (bookInfoVO.isIsbuy()) {
			switch (bookInfoVO.getDownloadState()) {
			case 1:
				// 下载中
				outer.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateDownloading);
				break;
			case 2:
				// 继续
				outer.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateContinue);
				break;
			case 3:
				// 阅读
				outer.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateRead);
				break;
			case 4:
			case 6:
			case 0:
				// 重新下载
				outer.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateAgain);

				bookInfoVO.setDownloadUrl(bookInfoVO.getEpub());
				Intent intent = new Intent(outer.activity, ResumeDownloadService.class);
				intent.setAction("book_download_action");
				Bundle bundle = new Bundle();
				bundle.putInt("ops", 0);
				bundle.putParcelable("TaskVO", bookInfoVO);

				intent.putExtras(bundle);
				outer.activity.startService(intent);
				break;
			}
		} else {
			outer.downloadStates.put(bookInfoVO.getId(), HotBookPanel.stateBuy);
		}

		outer.adapter.notifyDataSetChanged();

		outer.payDialog.dismiss();
	}
}
