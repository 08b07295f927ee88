/*
 * Binder that gives clients the ResumeDownloadService it was built with.
 */
package com.valvadex.bookstore.service;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	final ResumeDownloadService service;

	public DownloadBinder(ResumeDownloadService svc) {
		service = svc;
	}
}
