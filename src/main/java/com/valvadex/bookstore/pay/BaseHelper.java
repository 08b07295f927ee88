package com.valvadex.bookstore.pay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付的提示框
 */
public final class BaseHelper {

	/** 显示一个只有“确定”按钮的提示框 */
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
