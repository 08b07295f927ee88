/*
 * Static helpers that report whether the device has a connected network, read the IMEI and WLAN
 * MAC address, and measure the screen of an activity in pixels.
 */
package com.valvadex.bookstore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 网络与设备信息
 */
public final class NetworkUtils {

	/** 当前是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so the method
		// returns false rather than throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Another name for isNetworkAvailable, with exactly the same result.
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** 设备 IMEI，取不到时为空串 */
	public static String getImei(Context context) {
		// Any exception while asking the telephony service, as well as a null id, gives the empty
		// string, so callers never receive null.
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** WLAN MAC 地址，取不到时为空串 */
	public static String getMacAddress(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			// Both a null WifiInfo and a null address fall through to the empty string.
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** 屏幕大小 */
	public static Rect getScreenRect(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The rectangle starts at 0,0 and spans the display's full pixel width and height, for
		// example 0,0,720,1280.
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
