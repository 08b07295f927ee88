/*
 * Handler kept by the download service, which posts runnables to it.
 */
package com.valvadex.bookstore.service;

import android.os.Handler;

final class DownloadHandler extends Handler {

	final ResumeDownloadService service;

	DownloadHandler(ResumeDownloadService service) {
		this.service = service;
	}
}
