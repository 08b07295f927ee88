/*
 * Asks UpdateApi for an update URL, and an empty answer or one without ".apk" does nothing. A URL
 * with "force.apk" posts the must-update dialog. Any other .apk URL is stored, and its dialog is
 * shown only while updatePrefs holds true for it.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.UpdateApi;

/**
 * 更新检查
 */
final class UpdateCheckThread extends Thread {

	final BookStoreActivity activity;
	String apkUrl;

	UpdateCheckThread(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			apkUrl = UpdateApi.checkUpdateUrl(activity.context);
			if (apkUrl != null && apkUrl.length() > 0) {
				if (apkUrl.contains(".apk")) {
					if (apkUrl != null && apkUrl.contains("force.apk")) {
						activity.handler.post(new ForceUpdateRunnable(this));
					} else {
						if (apkUrl != null && apkUrl.contains(".apk")) {
							// The URL itself is the preference key, with true as the default. A
							// URL never seen before therefore shows the dialog, while a stored
							// false keeps it hidden.
							activity.forceUpdate = activity.updatePrefs
									.getBoolean(apkUrl, true);
							activity.updateUrl = apkUrl;
							if (activity.forceUpdate) {
								activity.handler
										.post(new ShowUpdateDialogRunnable(this));
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
