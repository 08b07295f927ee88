/*
 * Drives the About and feedback screens with Robolectric against BookServer. Setup opens Home,
 * clicks its about menu item and builds AboutActivity from the intent Home started. openFeedback
 * builds FeedbackActivity the same way from About's feedback row. The tests check the intent each
 * row starts, the toast for empty text, a sent suggestion being recorded in BookServer.feedback,
 * and the no-network dialog that leads to wireless settings.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import bookserver.BookServer;

import com.valvadex.bookstore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** About (from the home menu) and feedback (from About's row), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

	private AboutActivity about;

	@Before
	public void openAboutFromHomeMenu() throws Exception {
		BookServer.startAsProxy();
		// Runs before every test, so each test sees BookServer's reset state.
		BookServer.reset();
		BookStoreActivity home = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.about);
		// Robolectric does not launch started activities itself, so getNextStartedActivity pops
		// the intent Home sent and About is built from it.
		about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private FeedbackActivity openFeedback() {
		about.findViewById(R.id.fankui).performClick();
		return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
	}

	@Test
	public void eachRowStartsItsIntent() {
		about.findViewById(R.id.xinlangweibo).performClick();
		// Each click queues one intent, and reading it right after the click pairs each row with
		// its own intent.
		Intent weibo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals(about.getString(R.string.weibo_url), weibo.getDataString());

		about.findViewById(R.id.kefuyouxiang).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + about.getString(R.string.service_email), mail.getDataString());

		about.findViewById(R.id.fankui).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		about.findViewById(R.id.backButton).performClick();
		// The back button only finishes About; no other screen is started.
		assertTrue(about.isFinishing());
	}

	@Test
	public void emptyFeedbackToastsAndSendsNothing() {
		FeedbackActivity feedback = openFeedback();
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		assertEquals(feedback.getString(R.string.fankuineirongkong), ShadowToast.getTextOfLatestToast());
		// loadingDialog is still null, so the empty-text check returns before any loading dialog
		// is created.
		assertNull(feedback.loadingDialog);
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void sentSuggestionReachesServerAndClosesScreen() throws Exception {
		final FeedbackActivity feedback = openFeedback();
		((EditText) feedback.findViewById(R.id.get_feedback)).setText("字太小 & 翻页慢");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		// Sending runs off the main thread, so until idles the main looper and polls until the
		// activity finishes, or fails after 15 s.
		until(() -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.fasongchenggong), ShadowToast.getTextOfLatestToast());
		assertEquals(1, BookServer.feedback.size());
		assertEquals("字太小 & 翻页慢", BookServer.feedback.get(0).get("suggestion"));
		assertEquals("visitor", BookServer.feedback.get(0).get("sugemail"));
	}

	@Test
	public void withoutNetworkOffersWirelessSettings() {
		FeedbackActivity feedback = openFeedback();
		// With no active network, the click below sees no connection.
		shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) feedback.findViewById(R.id.get_feedback)).setText("hello");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(feedback.getString(R.string.tip_net_error_info), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through a main-looper message, so the looper is idled
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(feedback).getNextStartedActivity().getAction());
		// The dialog path sent nothing, so BookServer recorded no feedback.
		assertTrue(BookServer.feedback.isEmpty());
	}
}
