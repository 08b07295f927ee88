/*
 * Fetches the ad for the current book on this thread. When none comes back, it fetches the
 * recommendation list instead, which PageTouchListener offers at the last page.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.AdApi;

final class PromoLoadThread extends Thread {

	final EpubActivity activity;

	PromoLoadThread(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.ad = AdApi.fetchAd(this.activity.book.getId());
		if (this.activity.ad == null) {
			// 获取推荐列表
			this.activity.bookList = AdApi.fetchAdList();
		}
	}
}
