package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

/**
 * 广告弹窗的抢购按钮：关闭广告，打开广告所推的书的详情页。
 */
final class BuyNowClickListener implements View.OnClickListener {

	final EpubActivity activity;

	BuyNowClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.promoDialog != null && activity.promoDialog.isShowing()) {
			activity.promoDialog.dismiss();
		}
		Intent intent = new Intent(activity, BookInfoActivity.class);
		intent.putExtra("BookID", activity.ad.getId());
		activity.startActivity(intent);
	}
}
