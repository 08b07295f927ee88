package com.valvadex.bookstore.pay;

import android.app.Activity;

/**
 * 安全支付服务的检测
 */
public final class MobileSecurePayHelper {

	public MobileSecurePayHelper(Activity activity) {
	}

	/**
	 * 安全支付服务是否在，可以接单。这里的服务是随应用编入的替身（stubs/securepay），
	 * 总是在的，不必像手机上那样查找、安装服务应用。
	 */
	public boolean detectMobile_sp() {
		return true;
	}
}
