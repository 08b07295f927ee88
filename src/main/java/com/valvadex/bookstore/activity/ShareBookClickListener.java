/*
 * On click, shares a fixed Chinese sentence containing the book's title, together with the book's
 * image from ImageLoader's cache. The share goes through a ShareHelper built on the activity.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.util.ShareHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ShareBookClickListener implements View.OnClickListener {

	final BookInfoActivity activity;
	private final BookInfoVO bookInfo;
	ShareBookClickListener(BookInfoActivity activity,
			BookInfoVO bookInfo) {
		this.activity = activity;
		this.bookInfo = bookInfo;
	}

	@Override
	public final void onClick(View view) 
	{
		ShareHelper shareHelper = new ShareHelper(this.activity);
		ImageLoader.getInstance();
		// The cached image is looked up by the book's img value through a static ImageLoader
		// method.
		shareHelper.share(
				new StringBuilder()
						.append("我正在看《")
						.append(this.bookInfo
								.getTitile())
						.append("》，感觉很精彩，分享给大家。")
						.toString(),
				ImageLoader.getCachedImage(this.bookInfo
						.getImg()));
	}

}
