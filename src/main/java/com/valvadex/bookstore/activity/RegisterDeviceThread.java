/*
 * Registers the device with the store server. It gathers the IMEI, the MAC and the "qudao" channel
 * meta-data, sends them, keeps each returned phpsessid in AppSettings and then starts
 * UpdateCheckThread. Any exception ends the run at the outer catch, so the update check starts
 * only after all three requests succeed.
 */
package com.valvadex.bookstore.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valvadex.bookstore.base.error.ApiException;
import com.valvadex.bookstore.config.AppSettings;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.ParcelMap;

import java.util.HashMap;

/**
 * 注册设备线程
 */
final class RegisterDeviceThread extends Thread {

	final BookStoreActivity activity;

	RegisterDeviceThread(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Context context = activity.context;

			// 后台用户信息注册
			UnEncryptionRequestParcelable params = new UnEncryptionRequestParcelable(
					"http://as.ebooks.example/reader/user/android/");
			HttpRequestTask task = null;

			String imei = NetworkUtils.getImei(context);
			String mac = NetworkUtils.getMacAddress(context);
			PackageManager pm = context.getPackageManager();

			ApplicationInfo appInfo;
			String channel = null;
			try {
				appInfo = pm.getApplicationInfo("com.valvadex.bookstore",
						PackageManager.GET_META_DATA);
				// channel stays null when the package lookup fails, and that null is still put
				// into the parameter map.
				channel = appInfo.metaData.getString("qudao");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			System.out.println("imei:" + imei + ";mac:" + mac + ";channel:"
					+ channel);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("imei", imei);
			map.put("mac", mac);
			map.put("channel", channel);
			params.setParams(map);

			// 请求执行三次，任一次返回错误即中止
			for (int i = 0; i < 3; i++) {
				// Each pass builds a new task from the same params. Every success overwrites
				// phpsessid, so the value from the last response is kept.
				task = new HttpRequestTask(params);
				try {
					task.execute();
					ParcelMap result = task.getResultMap();
					// A result of "error" becomes an ApiException carrying its "error-code". The
					// inner catch rethrows it to the outer one, which skips the rest of the loop
					// and the update check.
					if ("error".equals(result.get("result"))) {
						throw new ApiException(result.get("error-code"));
					} else {
						AppSettings.phpsessid = result.get("phpsessid");
					}
				} catch (Exception err) {
					throw err;
				}
			}
			new UpdateCheckThread(activity).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
