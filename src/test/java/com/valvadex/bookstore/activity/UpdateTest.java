/*
 * Drives the home screen through registration, the update check and the self-update download
 * against BookServer, which runs as a proxy so the app's requests and the test's own URL reads
 * reach the same data. Each test sets the offered version code and APK URL before the activity is
 * built. It then either answers the update dialog, runs UpdateCheckThread directly, or starts
 * ApkDownloadThread by hand. Outcomes are read from the dialogs shown, the SharedPreferences entry
 * for refused URLs, the install intent and the downloaded file.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import bookserver.BookServer;

import com.valvadex.bookstore.config.AppSettings;
import com.valvadex.bookstore.util.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Device registration, the update check and the self-update download, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Clears BookServer's data before each test so that version edits and refused-update state
	 * from one test don't reach the next.
	 */
	@Before
	public void server() throws Exception {
		BookServer.reset();
		BookServer.startAsProxy();
	}

	/**
	 * The version data has to be written before the activity is built, because the update dialog
	 * that the tests wait for right after this call comes from that data.
	 */
	private BookStoreActivity home(int versioncode, String url) {
		BookServer.data.version.versioncode = versioncode;
		BookServer.data.version.url = url;
		return Robolectric.buildActivity(BookStoreActivity.class).setup().get();
	}

	/**
	 * Polls through until() for the most recent dialog that is showing with exactly this message,
	 * then returns it. Matching on the text skips an older dialog that is still the latest, or one
	 * that isn't showing yet.
	 */
	private static AlertDialog dialog(String message) throws Exception {
		return until(() -> {
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			return d != null && d.isShowing()
					&& message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString()) ? d : null;
		});
	}

	@Test
	public void registrationThenNewerVersionOffersUpdateUntilRefused() throws Exception {
		String url = "http://files.bookstore.example/apk/bookstore-2.apk";
		BookStoreActivity activity = home(2, url);
		// Version 2 is newer than the running build, which these tests treat as version 1, so the
		// optional update prompt appears.
		AlertDialog update = dialog("发现新版本，请立即更新！");
		// The session id is expected to be the MD5 of the IMEI and the MAC address joined by "|",
		// in UTF-8.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				(NetworkUtils.getImei(activity) + "|" + NetworkUtils.getMacAddress(activity)).getBytes("UTF-8"));
		// %032x pads to 32 hex digits. BigInteger drops leading zero bytes, so a digest that
		// starts with 0x0a would otherwise print as 31 digits and not match.
		assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), AppSettings.phpsessid);

		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// getBoolean defaults to true here, so reading false proves that refusing wrote false
		// under this URL's key.
		assertFalse(activity.getSharedPreferences("update_log", 0).getBoolean(url, true));
		// Clearing the recorded dialog means any dialog seen after the next check must come from
		// that check.
		ShadowDialog.reset();
		// run() rather than start() keeps the check on the test thread, so it has finished before
		// the looper is idled and the assertion runs.
		new UpdateCheckThread(activity).run();
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		// The same version code as the build means the check offers no dialog at all.
		BookStoreActivity activity = home(1, "http://files.bookstore.example/apk/bookstore-1.apk");
		new UpdateCheckThread(activity).run();
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsOrEndsTheAppOnBack() throws Exception {
		String url = "http://files.bookstore.example/apk/bookstore-2-force.apk";
		BookStoreActivity activity = home(2, url);
		AlertDialog must = dialog("必须安装新版本才能继续使用");
		// The positive button starts the download. The install intent is only started once the
		// whole file is written, so the test waits for it.
		must.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = until(() -> shadowOf(activity).getNextStartedActivityForResult()).intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the APK through the proxy at the same URL and compares it byte for byte with the
		// file that the install intent points to.
		try (InputStream served = new URL(url).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}

		// A second home screen gets the forced dialog again. Pressing Back on it must finish the
		// activity instead of only closing the dialog.
		BookStoreActivity other = home(2, url);
		dialog("必须安装新版本才能继续使用").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	@Test
	public void failedDownloadClosesItsProgressAndDoesNotAskToInstall() throws Exception {
		// Version 1 with an empty URL means no update dialog. The download URL is then set
		// directly to a path that BookServer doesn't serve.
		BookStoreActivity activity = home(1, "");
		activity.updateUrl = "http://files.bookstore.example/missing/bookstore-2.apk";
		// The progress dialog is shown by hand, since the thread is expected to close it when it
		// ends, whether it succeeds or fails.
		activity.showProgressDialog();
		new ApkDownloadThread(activity).start();
		// Waiting until the progress dialog has closed shows the thread is done, so the missing
		// install intent isn't just a timing gap.
		until(() -> !activity.progressDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
