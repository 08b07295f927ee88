/*
 * Asks the update service for an update URL and sends device and app details with the request. The
 * details are the IMEI and MAC address from NetworkUtils, the device model, the package
 * versionCode and channel values read from manifest meta-data. The request is sent up to three
 * times. An error response is raised as an ApiException, while other failures are logged and
 * retried.
 */
package com.valvadex.bookstore.base.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvadex.bookstore.base.error.ApiException;
import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.ParcelMap;

import java.util.HashMap;

public final class UpdateApi {
	
	public static String checkUpdateUrl(Context context) {
		UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://as.bookstore.example/aimeiyue/access/android/");
		
		String imei = NetworkUtils.getImei(context);
		String mac = NetworkUtils.getMacAddress(context);
		String petName = Build.MODEL;
		int versionCode;
		try {
			// A NameNotFoundException here is rethrown unchecked through sneakyThrow instead of
			// being declared.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw sneakyThrow(e);
		}  
		
		String qudao = null;
		String childVersion = null;
		try {
			// Both qudao and childVersion read the "qudao" meta-data key; a lookup failure is only
			// logged, leaving both of them null in the parameters.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.valvadex.bookstore", PackageManager.GET_META_DATA);
			qudao = ai.metaData.getString("qudao");
			childVersion = ai.metaData.getString("qudao");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		System.out.println("imei:"+imei+";mac:"+mac+";channel:"+qudao);
		
		HashMap<String, String> params = new HashMap<String, String>(); 
		params.put("imei", imei);
		params.put("mac", mac);
		params.put("qudao", qudao);
		params.put("product", "aimeiyue");
		params.put("petname", petName);
		params.put("childversion", childVersion);
		params.put("versioncode", versionCode + "");
		request.setParams(params);
				
		String updateUrl = null;
		for (int i = 0; i < 3; i++) {
			HttpRequestTask task = new HttpRequestTask(request);
			try {
				task.execute();
				ParcelMap resultMap = task.getResultMap();
				// A null result map makes this call throw NullPointerException, which the generic
				// catch logs before the next attempt.
				if("error".equals(resultMap.get("result"))) {
					throw new ApiException(resultMap.get("error-code"));
				}
				updateUrl = resultMap.get("updateurl");
				// The first non-error response ends the loop, even when updateurl is absent and
				// therefore null.
				break;
			} catch (ApiException e) {
				throw sneakyThrow(e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return updateUrl;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
