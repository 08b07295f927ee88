/*
 * UpdateCheckThread posts this to show the optional update dialog after it has set updateUrl.
 */
package com.valvadex.bookstore.activity;

final class ShowUpdateDialogRunnable implements Runnable {

	final UpdateCheckThread updateTask;

	ShowUpdateDialogRunnable(UpdateCheckThread updateTask) {
		this.updateTask = updateTask;
	}

	@Override
	public final void run() {
		updateTask.activity.showUpdateDialog();
	}
}
