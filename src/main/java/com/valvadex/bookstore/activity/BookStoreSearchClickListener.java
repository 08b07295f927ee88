/*
 * Opens the book search screen when clicked, but only with a network connection. Without one, it
 * shows a short toast and returns without starting any activity.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvadex.bookstore.util.NetworkUtils;

final class BookStoreSearchClickListener implements View.OnClickListener {
	final BookStoreActivity activity;

	BookStoreSearchClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(View v) {
		if (!NetworkUtils.isNetworkConnected(this.activity)) {
			Toast.makeText(this.activity, "请连接网络", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this.activity, BookSearchActivity.class);
		this.activity.startActivity(intent);
	}
}
