/*
 * UpdateCheckThread posts this for a force.apk URL. It copies apkUrl into the activity's updateUrl
 * before opening the must-update dialog.
 */
package com.valvadex.bookstore.activity;

final class ForceUpdateRunnable implements Runnable {

	final UpdateCheckThread updateTask;

	ForceUpdateRunnable(UpdateCheckThread updateTask) {
		this.updateTask = updateTask;
	}

	@Override
	public final void run() {
		updateTask.activity.updateUrl = updateTask.apkUrl;
		updateTask.activity.showMustUpdateDialog();
	}
}
