/*
 * Receives the result of a purchase from the pay dialog, records the book as bought through the
 * shared BookDao, and maps its stored download code to a list button state, starting a
 * ResumeDownloadService download for codes 0, 4 and 6. It then refreshes the list adapter and
 * dismisses the owner's pay dialog, which BuyPopupListener creates before any purchase can be
 * reported.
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

final class BookListBoughtHandler extends Handler {
	private final BookListView owner;
	
	BookListBoughtHandler(BookListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Same lazy creation as in BookListView.applyDownloadStates; whichever runs first creates
		// the helpers, and both then share them.
		if (owner.bookDao == null) {
			owner.bookDao = new DatabaseHelper(owner.activity);
		}
		
		if (owner.bookStateDao == null) {
			owner.bookStateDao = new BookDao(owner.bookDao);
		}
		
		// 购买窗口返回的书籍，标记为已购买
		Bundle resultBundle = msg.getData();
		// The message data must carry the purchased book under the key "bookInfoVO".
		BookInfoVO book = resultBundle.getParcelable("bookInfoVO");
		book.setIsbuy(true);
		owner.bookStateDao.markBought(book);
		
		if (book.isIsbuy()) {
			switch (book.getDownloadState()) {
			case 0:
			case 4:
			case 6:
				owner.downloadStates.put(book.getId(), BookListView.STATE_DOWNLOAD);

				// 启动下载任务
				//将Epub给downloadurl
		        book.setDownloadUrl(book.getEpub());
		        
				// Same download request that StartDownloadListener sends: action
				// "book_download_action", ops 0, and the book as "TaskVO".
				Intent intent = new Intent(owner.activity, ResumeDownloadService.class);
				intent.setAction("book_download_action");
				Bundle bundle2 = new Bundle();
				bundle2.putInt("ops", 0);
				bundle2.putParcelable("TaskVO", book);
				intent.putExtras(bundle2);
				owner.activity.startService(intent);
				break;
				
			case 1:
				owner.downloadStates.put(book.getId(), BookListView.STATE_DOWNLOADING);
				break;
				
			case 2:
				owner.downloadStates.put(book.getId(), BookListView.STATE_AGAIN);
				break;
				
			case 3:
				owner.downloadStates.put(book.getId(), BookListView.STATE_READ);
				break;
				
			default:
				break;
			}
		} else {
			owner.downloadStates.put(book.getId(), BookListView.STATE_BUY);
		}
		
		owner.listAdapter.notifyDataSetChanged();
		owner.payDialog.dismiss();
	}
}
