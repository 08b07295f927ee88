/*
 * Opens the magazine details screen for id 201 the way the lists do, with a BookID extra, against
 * BookServer. It covers the no-network exit, the shown fields, the description toggle, share, buy,
 * search and home for an unbought magazine. A second test covers a locally bought one: its
 * download through ResumeDownloadService, the switch to reading, broadcasts for other ids being
 * ignored, and posting a comment. The tests check which click listener the download button holds
 * to tell its buy, download and read states apart.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import bookserver.BookServer;

import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import securepay.SecurePayService;

/** Magazine details (ZhaziInfoActivity) against the server stand-in, opened as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ZhaziInfoActivityTest {

	/**
	 * The application context is used for system services, starting intents and broadcasts, and
	 * the local database.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		BookServer.startAsProxy();
		BookServer.reset();
	}

	/**
	 * Builds and fully sets up the activity. Any loading it starts in the background still has to
	 * be waited for with until().
	 */
	ZhaziInfoActivity open(String id) throws Exception {
		Intent intent = new Intent();
		intent.setClass(app, ZhaziInfoActivity.class);
		intent.putExtra("BookID", id);
		return Robolectric.buildActivity(ZhaziInfoActivity.class, intent).setup().get();
	}

	@Test
	public void opensMagazine_togglesSharesBuysSearchesAndGoesHome() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the screen finishes straight away and shows a toast. The original
		// network info is put back afterwards so the rest of the test has a connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(open("201").isFinishing());
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);

		// The book record from BookServer supplies the expected title, update time, price,
		// description and cover path.
		BookServer.Book m = BookServer.book("201");
		final ZhaziInfoActivity a = open("201");
		// The button and the cover icon arrive after loading, so the text checks only run once
		// both exist.
		until(() -> a.downloadBtn != null && a.bookInfo.getIcon() != null);
		assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(m.title, "更新时间:" + m.updatetime,
				"价格:￥" + m.price + "元", m.desc)));
		// The comment list stays hidden while the magazine is unbought.
		assertEquals(View.GONE, a.commentContentLayout.getVisibility());
		// The image view must show the very bitmap object held as bookInfo's icon, not just an
		// equal bitmap.
		until(() -> a.bookInfoImageView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.bookInfoImageView.getDrawable()).getBitmap() == a.bookInfo.getIcon());

		// The extend button toggles the description between 100 lines and 4, so two taps bring it
		// back to 4.
		a.aboutExtendBtn.performClick();
		assertEquals(100, a.aboutTextView.getMaxLines());
		a.aboutExtendBtn.performClick();
		assertEquals(4, a.aboutTextView.getMaxLines());

		a.shareBtn.performClick();
		// The share tap starts a chooser, and the actual send intent is carried inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在看《" + m.title + "》，感觉很精彩，分享给大家。", send.getStringExtra(Intent.EXTRA_TEXT));
		// The attached stream is the cover's file in the ImageLoader cache, so the cover must
		// already be cached by this point.
		assertEquals(ImageLoader.getCachedImage(m.img), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// not bought: the button is BUY, which opens the pay chooser with this screen's handler
		assertSame(a.buyClickListener, shadowOf(a.downloadBtn).getOnClickListener());
		a.downloadBtn.performClick();
		until(() -> SecurePayService.lastOrder() != null && SecurePayService.lastOrder().contains("out_trade_no=\"201\""));
		// resultHandler is a private field of PayChooserDialog, read by reflection to prove that
		// the payment result goes back to this screen's boughtHandler.
		Field handler = PayChooserDialog.class.getDeclaredField("resultHandler");
		handler.setAccessible(true);
		assertSame(a.boughtHandler, handler.get(a.payDialog));

		a.searchBtn.performClick();
		assertEquals(BookSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.backBtn.performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(BookStoreActivity.class.getName(), home.getComponent().getClassName());
		// The back button starts the home screen with backHomeActivity set, then finishes this
		// one.
		assertTrue(home.getBooleanExtra("backHomeActivity", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void boughtMagazine_downloadFollowsTheServiceForThisMagazineOnly_thenTakesComments() throws Exception {
		// A local bought record with filetype 1 is enough for the screen to show the download
		// button instead of buy.
		BookInfoVO local = new BookInfoVO();
		local.setId("201");
		local.setFiletype(1);
		new BookDao(new DatabaseHelper(app)).markBought(local);
		final ZhaziInfoActivity a = open("201");
		until(() -> a.downloadBtn != null);
		assertSame(a.downloadClickListener, shadowOf(a.downloadBtn).getOnClickListener());
		// The tap only sends the start intent. The test checks its action, its ops value of 0 and
		// the TaskVO carrying id 201.
		a.downloadBtn.performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ResumeDownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("book_download_action", start.getAction());
		assertEquals(0, start.getExtras().getInt("ops"));
		assertEquals("201", ((BookInfoVO) start.getExtras().getParcelable("TaskVO")).getId());

		// Robolectric records started services without running them, so the service is built and
		// given the intent by hand here.
		Robolectric.buildService(ResumeDownloadService.class, start).create().startCommand(0, 1);
		// When the download ends, the button's listener changes to the read listener.
		until(() -> shadowOf(a.downloadBtn).getOnClickListener() == a.readClickListener);
		String path = a.bookInfo.getLocalEpub();
		// A finished-state broadcast for a different id (202) must change neither the button nor
		// the local file path of 201.
		Intent other = new Intent("book_download_state_change_broadcast_intent_filter");
		other.putExtra("id", "202");
		other.putExtra("download_state", 4);
		other.putExtra("download_localDownLoad", "/elsewhere/202.zip");
		app.sendBroadcast(other);
		// Broadcasts are delivered on the main looper, so it has to be idled before checking that
		// nothing changed.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(a.readClickListener, shadowOf(a.downloadBtn).getOnClickListener());
		assertEquals(path, a.bookInfo.getLocalEpub());

		// Once bought, the comment entry area is shown.
		assertEquals(View.VISIBLE, a.commentReleaseLayout.getVisibility());
		a.openCommentEditText.setText("好看");
		a.commentButton.performClick();
		// The button is turned off while the comment is sent. It is on again, with the text box
		// empty, once the post is done.
		until(() -> a.commentButton.isEnabled() && a.openCommentEditText.length() == 0);
		assertEquals(Arrays.asList("好看"), texts(a.commentContentLayout));

		// In the read state the same button opens the page reader for this BookID.
		a.downloadBtn.performClick();
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleCurlPageActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("201", read.getStringExtra("BookID"));
	}
}
