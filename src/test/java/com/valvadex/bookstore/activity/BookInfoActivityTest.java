/*
 * Tests BookInfoActivity, and ZhaziInfoActivity in two cases, against BookServer running as the
 * HTTP proxy. open builds a screen with the BookID and isSearchActivity extras that the lists
 * pass. shown waits until the loaded book has been bound, which is marked by downloadButton
 * becoming non-null. The tests cover the offline finish, binding and text expansion, posting
 * comments, the download service's state broadcasts, sharing, buying, search and back, and unknown
 * ids. slowNextAnswer holds back one server reply so that a broadcast can arrive before the bind.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import bookserver.BookServer;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import securepay.SecurePayService;

/** Book details (BookInfoActivity) against the server stand-in, opened as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		BookServer.startAsProxy();
		BookServer.reset();
	}

	BookInfoActivity open(String id, boolean fromSearch) throws Exception {
		Intent intent = new Intent();
		intent.setClass(app, BookInfoActivity.class);
		intent.putExtra("BookID", id);
		intent.putExtra("isSearchActivity", fromSearch);
		return Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
	}

	BookInfoActivity shown(String id) throws Exception {
		final BookInfoActivity a = open(id, false);
		// downloadButton stays null until the details have been loaded and bound;
		// unknownIdLeavesNoCrash relies on it staying null when no book comes back.
		until(() -> a.downloadButton != null);
		return a;
	}

	@Test
	public void opensWithoutNetworkOnlyToFinish_thenBindsBookAndTogglesTexts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the activity finishes during setup and shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(open("103", false).isFinishing());
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		// Restores the saved NetworkInfo so the rest of the test loads over the network.
		shadowOf(cm).setActiveNetworkInfo(network);

		BookServer.Book b = BookServer.book("103");
		// The three added comments bring the book to the five that the expanded list shows below,
		// while the collapsed list shows three.
		for (int i = 3; i <= 5; i++) {
			BookServer.Comment c = new BookServer.Comment();
			c.context = "评论" + i;
			b.comment.add(c);
		}
		final BookInfoActivity a = shown("103");
		assertFalse(a.loadingDialog.isShowing());
		assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(b.title, "作者:" + b.author,
				"价格:\uffe5" + b.price + "元", b.desc, b.comment.get(0).context, b.comment.get(2).context)));
		// Commas are removed so the check holds whether or not the count is grouped, for example
		// 80,000.
		assertEquals("字数:80000字", a.wordCountTextView.getText().toString().replace(",", ""));
		assertEquals(3, a.commentContentLayout.getChildCount());
		// The cover loads asynchronously, and the wait ends only when the background's bitmap is
		// the very object stored as the book's icon.
		until(() -> a.bookInfo.getIcon() != null && a.coverImageView.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.coverImageView.getBackground()).getBitmap() == a.bookInfo.getIcon());

		// Clicking the description expands it to 100 lines, and the extend button then collapses
		// it back to 4.
		a.aboutTextView.performClick();
		assertEquals(100, a.aboutTextView.getMaxLines());
		a.aboutExtendButton.performClick();
		assertEquals(4, a.aboutTextView.getMaxLines());
		// The comment extend button shows all five comments, and clicking the comment area
		// collapses them back to three.
		a.commentExtendButton.performClick();
		assertEquals(5, a.commentContentLayout.getChildCount());
		a.commentContentLayout.performClick();
		assertEquals(3, a.commentContentLayout.getChildCount());
	}

	@Test
	public void postedCommentShowsAtTopAndOnTheNextOpen() throws Exception {
		// Saving book 101 with download state 3 makes the screen treat it as downloaded: the
		// comment form is shown, and the button reads the book instead of downloading it.
		BookInfoVO local = new BookInfoVO();
		local.setId("101");
		local.setDownloadState(3);
		new BookDao(new DatabaseHelper(app)).saveBook(local);
		final BookInfoActivity a = shown("101");
		assertEquals(View.VISIBLE, a.commentReleaseLayout.getVisibility());
		assertSame(a.readClickListener, shadowOf(a.downloadButton).getOnClickListener());

		a.commentEditText.setText("新评论");
		a.commentButton.performClick();
		// Posting disables the button until the reply arrives; the wait ends once the button is
		// enabled again and the field has been cleared.
		until(() -> a.commentButton.isEnabled() && a.commentEditText.length() == 0);
		assertEquals("新评论", texts(a.commentContentLayout.getChildAt(0)).get(0));
		// The new comment is inserted as the first child, making two in all.
		assertEquals(2, a.commentContentLayout.getChildCount());
		// two comments: fewer than three, so nothing to expand
		assertEquals(View.GONE, a.commentExtendButton.getVisibility());

		// A fresh screen loads from the server again, so the comment must have been stored there
		// and not only added to the old view.
		final BookInfoActivity again = shown("101");
		assertTrue(texts(again.commentContentLayout).contains("新评论"));
	}

	@Test
	public void downloadButtonFollowsTheServiceForThisBookOnly() throws Exception {
		final BookInfoActivity a = shown("102");
		// Book 102 has no local record, so its button starts a download.
		assertSame(a.downloadClickListener, shadowOf(a.downloadButton).getOnClickListener());
		a.downloadButton.performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ResumeDownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("book_download_action", start.getAction());
		assertEquals(0, start.getExtras().getInt("ops"));
		assertEquals("102", ((BookInfoVO) start.getExtras().getParcelable("TaskVO")).getId());

		// Robolectric does not run started services, so the service is built by hand from the same
		// intent and its command is run. Its state broadcast then switches the button to reading.
		Robolectric.buildService(ResumeDownloadService.class, start).create().startCommand(0, 1);
		until(() -> shadowOf(a.downloadButton).getOnClickListener() == a.readClickListener);
		assertEquals(View.VISIBLE, a.commentReleaseLayout.getVisibility());
		// The local path that the broadcast set must name an existing file.
		String path = a.bookInfo.getLocalEpub();
		assertTrue(new File(path).isFile());

		// another book's download leaves this screen alone
		Intent other = new Intent("book_download_state_change_broadcast_intent_filter");
		other.putExtra("id", "104");
		other.putExtra("download_state", 4);
		other.putExtra("download_localDownLoad", "/elsewhere/104.epub");
		// The broadcast is delivered when the main looper runs, so the looper is idled before
		// checking that book 104's state changed nothing here.
		app.sendBroadcast(other);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(a.readClickListener, shadowOf(a.downloadButton).getOnClickListener());
		assertEquals(path, a.bookInfo.getLocalEpub());

		// With the book downloaded, the same button now opens EpubActivity with this book's id.
		a.downloadButton.performClick();
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(EpubActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("102", read.getStringExtra("BookID"));
	}

	@Test
	public void sharesBuysSearchesAndGoesBack() throws Exception {
		final BookInfoActivity a = shown("103");
		// Sharing attaches the cached cover, so the test waits for the icon first.
		until(() -> a.bookInfo.getIcon() != null);
		a.shareButton.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在看《春风十里》，感觉很精彩，分享给大家。", send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra is a file Uri whose path is ImageLoader's cached copy of the cover.
		assertEquals(ImageLoader.getCachedImage(a.bookInfo.getImg()), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		a.buyButton.performClick();
		// The buy click reaches SecurePayService through the pay dialog, and the last order string
		// is polled until it carries trade number 103.
		until(() -> SecurePayService.lastOrder() != null && SecurePayService.lastOrder().contains("out_trade_no=\"103\""));
		// resultHandler is a private field of PayChooserDialog, so reflection is used to check
		// that the dialog reports back to the activity's boughtHandler.
		Field handler = PayChooserDialog.class.getDeclaredField("resultHandler");
		handler.setAccessible(true);
		assertSame(a.boughtHandler, handler.get(a.payDialog));

		a.searchButton.performClick();
		assertEquals(BookSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Back on a screen opened from a list brings BookStoreActivity to the front with
		// REORDER_TO_FRONT and backHomeActivity set, then finishes this screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(BookStoreActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
		assertTrue(home.getBooleanExtra("backHomeActivity", false));
		assertTrue(a.isFinishing());

		// When the screen is opened from search, Back starts nothing, and only the back button
		// finishes it.
		final BookInfoActivity fromSearch = open("103", true);
		until(() -> fromSearch.downloadButton != null);
		fromSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(fromSearch).getNextStartedActivity());
		fromSearch.backButton.performClick();
		assertTrue(fromSearch.isFinishing());
	}

	/** Points the proxy at a gate that hands the next connection to the stand-in once the latch opens (a slow answer). */
	static CountDownLatch slowNextAnswer() throws Exception {
		CountDownLatch open = new CountDownLatch(1);
		// Port 0 lets the system pick a free loopback port, and the backlog of 1 matches the
		// single connection this gate accepts.
		ServerSocket gate = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// start returns the port that BookServer actually listens on.
		int port = BookServer.start();
		new Thread(() -> {
			// The gate accepts one connection and opens its own connection onward to the server.
			try (ServerSocket g = gate; Socket in = g.accept(); Socket out = new Socket(InetAddress.getLoopbackAddress(), port)) {
				System.setProperty("http.proxyPort", String.valueOf(port));
				// The proxy port is pointed back at the server first, so later requests bypass the
				// gate; the await then holds this reply until the test counts the latch down.
				open.await();
				// One thread copies request bytes to the server while this thread copies the reply
				// back; each copy ends when its side closes.
				new Thread(() -> {
					try {
						in.getInputStream().transferTo(out.getOutputStream());
					} catch (IOException e) {
					}
				}).start();
				out.getInputStream().transferTo(in.getOutputStream());
			} catch (Exception e) {
			}
		}).start();
		// Set on the caller's thread before returning, so the app's next request goes through the
		// gate.
		System.setProperty("http.proxyPort", String.valueOf(gate.getLocalPort()));
		return open;
	}

	/** The finish broadcast of a book whose details are still loading: no crash, and the bind shows the DAO's state. */
	@Test
	public void stateArrivingBeforeTheBindLeavesItToTheDao() throws Exception {
		BookDao dao = new BookDao(new DatabaseHelper(app));
		BookInfoVO book = new BookInfoVO(), magazine = new BookInfoVO();
		book.setId("102");
		book.setDownloadState(3);
		dao.saveBook(book);
		magazine.setId("201");
		magazine.setFiletype(1);
		magazine.setDownloadState(3);
		dao.markBought(magazine);
		for (BookInfoVO vo : Arrays.asList(book, magazine)) {
			// Each pass holds back the next server reply, so the broadcast below arrives while the
			// details are still loading.
			CountDownLatch answer = slowNextAnswer();
			Intent intent = new Intent().putExtra("BookID", vo.getId());
			Class<? extends Activity> screen = vo == book ? BookInfoActivity.class : ZhaziInfoActivity.class;
			Activity a = Robolectric.buildActivity(screen, intent).setup().get();
			// The broadcast carries state 3 and the local path that the DAO stored, as a finished
			// download would.
			Intent done = new Intent("book_download_state_change_broadcast_intent_filter").putExtra("id", vo.getId())
					.putExtra("download_state", 3).putExtra("download_localDownLoad", dao.getBook(vo.getId()).getLocalEpub());
			app.sendBroadcast(done);
			// Delivers the broadcast before the delayed reply is released.
			shadowOf(Looper.getMainLooper()).idle();
			// Releasing the reply lets the bind run, and the bind must end with the read listener
			// taken from the DAO's state.
			answer.countDown();
			if (a instanceof BookInfoActivity) {
				BookInfoActivity info = (BookInfoActivity) a;
				until(() -> info.downloadButton != null && shadowOf(info.downloadButton).getOnClickListener() == info.readClickListener);
			} else {
				ZhaziInfoActivity info = (ZhaziInfoActivity) a;
				until(() -> info.downloadBtn != null && shadowOf(info.downloadBtn).getOnClickListener() == info.readClickListener);
			}
		}
	}

	@Test
	public void unknownIdLeavesNoCrash() throws Exception {
		BookInfoActivity a = open("999", false);
		// Waits until no BookLoadThread is alive, so the load for the unknown id has fully ended.
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BookLoadThread));
		shadowOf(Looper.getMainLooper()).idle();
		// An unknown id neither finishes the screen nor binds a book.
		assertFalse(a.isFinishing());
		assertNull(a.downloadButton);
		// Neither detail screen is left loading.
		assertFalse(a.loadingDialog.isShowing());
		// ZhaziInfoActivity is checked the same way: its loading dialog must close, and it must
		// start no screen.
		ZhaziInfoActivity z = Robolectric.buildActivity(ZhaziInfoActivity.class, new Intent().putExtra("BookID", "999")).setup().get();
		until(() -> !z.loadingDialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The crash log directory must hold no files after both loads.
		assertEquals(0, new File(BookStoreApplication.getCrashLogDir()).list().length);
	}
}
