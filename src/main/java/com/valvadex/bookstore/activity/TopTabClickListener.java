/*
 * Switches the book store screen between its two top tabs, with networkMode holding the current
 * tab (1 online, 2 local) so clicking the active tab does nothing.
 */
package com.valvadex.bookstore.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.util.NetworkUtils;

final class TopTabClickListener implements View.OnClickListener {
	final BookStoreActivity activity;

	TopTabClickListener(BookStoreActivity bookStoreActivity) {
		this.activity = bookStoreActivity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBtn_bookHome:
			if (this.activity.networkMode != 1) {
				// The online tab needs connectivity; without it an alert is shown and the mode
				// stays unchanged.
				if (!NetworkUtils.isNetworkConnected(this.activity)) {
					new AlertDialog.Builder(this.activity).setTitle("提示")
							.setMessage("网络连接错误,请检测网络连接!")
							.setPositiveButton("确定",
									new DismissDialogListener(this)).show();
					return;
				}
				this.activity.bookHomeButton
						.setImageResource(R.drawable.main_top_tab_btn2_pressed);
				this.activity.bookLocalButton
						.setImageResource(R.drawable.main_top_tab_btn1_normal);
				this.activity.networkMode = 1;
				// Old content is removed before the page view returned by getData is added.
				this.activity.contentView.removeAllViews();
				// Online content is the page view for selectedTab, while the local tab always uses
				// page 3 and hides buttonView.
				this.activity.contentView.addView((View) this.activity.getPageView(
						this.activity.selectedTab).getData());
				this.activity.buttonView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.topBtn_bookLocal:
			if (this.activity.networkMode != 2) {
				this.activity.bookLocalButton
						.setImageResource(R.drawable.main_top_tab_btn1_pressed);
				this.activity.bookHomeButton
						.setImageResource(R.drawable.main_top_tab_btn2_normal);
				this.activity.networkMode = 2;
				this.activity.contentView.removeAllViews();
				this.activity.contentView.addView((View) this.activity.getPageView(
						3).getData());
				this.activity.buttonView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
