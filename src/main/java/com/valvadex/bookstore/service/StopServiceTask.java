/*
 * Stops the download service when run; stopIfIdle posts it to the service handler.
 */
package com.valvadex.bookstore.service;

final class StopServiceTask implements Runnable{
	final ResumeDownloadService service;

	StopServiceTask(ResumeDownloadService service) {
		this.service = service;
	}

	public final void run() {
		service.stopSelf();
	}
}
