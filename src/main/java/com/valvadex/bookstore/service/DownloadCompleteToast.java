/*
 * Runnable that shows a short toast of the book's title followed by a completion string;
 * onDownloadResult posts it to the service handler.
 */
package com.valvadex.bookstore.service;

import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

final class DownloadCompleteToast implements Runnable{

	final ResumeDownloadService service;

	private final BookInfoVO vo;

	DownloadCompleteToast(ResumeDownloadService service, BookInfoVO vo) {
		this.service = service;
		this.vo = vo;
	}

	public final void run() {
		Toast.makeText(service.getApplicationContext(), vo.getTitile()+service.getResources().getString(R.string.xiazaiwancheng),
				Toast.LENGTH_SHORT).show();
	}

}
