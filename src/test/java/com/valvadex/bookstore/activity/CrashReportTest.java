/*
 * Drives a crash from throw to upload in one test. An exception thrown on a new thread must leave
 * one .log file and start the crash report screen. Each of that screen's buttons finishes its
 * activity, so the screen is built twice from the same captured intent. The home screen it returns
 * to starts the upload service, which the test runs until it stops itself. After that no log file
 * remains, and the book server holds exactly one report carrying the exception's message.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import bookserver.BookServer;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.service.CrashReportService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Crash report: CrashHandler (installed by the app) logs an uncaught exception, the report screen returns home, home uploads. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/**
	 * Reads the directory again on each call, keeping only names ending in .log, so the same
	 * helper checks both the write after the crash and the deletion after the upload.
	 */
	private static File[] logs() throws Exception {
		return new File(BookStoreApplication.getCrashLogDir()).listFiles((dir, name) -> name.endsWith(".log"));
	}

	@Test
	public void uncaughtExceptionIsLoggedReportedAndUploadedFromHome() throws Exception {
		BookServer.startAsProxy();
		// The server is reset before the crash so the single entry expected in crashLogs at the
		// end can only come from this test's upload.
		BookServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// The exception is thrown on a separate thread so it goes uncaught and reaches the handler
		// the application installed, instead of failing the test thread.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom in reader");
		});
		thread.start();
		// join waits until the handler has run, so the log file and the started report activity
		// exist before they are checked.
		thread.join();
		assertEquals(1, logs().length);

		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
		CrashReportActivity later = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
		later.findViewById(R.id.nextTime).performClick();
		assertEquals(BookStoreActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());

		// The nextTime click finished the first instance, so a fresh one is built from the same
		// intent for the postReport button.
		CrashReportActivity post = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
		post.findViewById(R.id.postReport).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());
		// Setting up home with the intent the report screen started is what starts the upload
		// service read next.
		Robolectric.buildActivity(BookStoreActivity.class, shadowOf(post).getNextStartedActivity()).setup();

		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(CrashReportService.class.getName(), upload.getComponent().getClassName());
		final CrashReportService service = Robolectric.buildService(CrashReportService.class, upload).create().startCommand(0, 1).get();
		// The service works off the test thread, and stopping itself is the only sign polled for
		// that the upload and the log deletion are done.
		until(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(0, logs().length);
		assertEquals(1, BookServer.crashLogs.size());
		assertTrue(BookServer.crashLogs.get(0).contains("boom in reader"));
	}
}
