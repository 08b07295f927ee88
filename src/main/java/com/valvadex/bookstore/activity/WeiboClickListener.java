package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valvadex.bookstore.R;

/**
 * Opens the app's Weibo page (R.string.weibo_url) in the browser.
 */
final class WeiboClickListener implements View.OnClickListener {

	final AboutActivity activity;

	WeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.weibo_url)));
		activity.startActivity(intent);
	}

}
