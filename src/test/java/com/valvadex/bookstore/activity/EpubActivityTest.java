/*
 * Exercises the EPUB reader on books prepared as a finished download leaves them: a database row
 * saved from the server's book detail, plus the served file written to the row's local path. Each
 * test opens the reader through open, which waits for the reader object and the end of the loading
 * dialog. It then drives the reader with synthetic taps on the page widget, menu item clicks and
 * dialog buttons. It checks chapter index, character offset, toasts, promo dialogs, stored
 * settings and system Settings values. A proxy selector installed before each test records any URI
 * fetched while the main looper dispatches a queued message, and the after-step fails the test if
 * any were recorded.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import bookserver.BookServer;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The EPUB reader on books downloaded from the stand-in (the served file where BookDao says the book lives). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpubActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same database the activity writes, so tests can set the bought state and read
	 * stored settings directly.
	 */
	private final BookDao dao = new BookDao(new DatabaseHelper(app));
	/**
	 * Captured when the test instance is built, before the before-step replaces the default, so
	 * the after-step can put the system selector back.
	 */
	private final ProxySelector system = ProxySelector.getDefault();
	/** What the app fetched in what the main looper ran (the screen is frozen meanwhile). */
	private final List<URI> fetchedOnMainLooper = new ArrayList<URI>();

	@Before
	public void watchMainLooperFetches() {
		// The wrapper only observes: every URI is still answered by the saved system selector, so
		// connections behave as they would without it.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Under Robolectric the test body itself runs on the main looper thread, so the
				// thread check alone would also catch the detail fetch in download. Requiring a
				// Handler.dispatchMessage frame limits the record to work the looper ran from its
				// message queue.
				if (Looper.getMainLooper().isCurrentThread() && Arrays.stream(Thread.currentThread().getStackTrace())
						.anyMatch(e -> e.getClassName().equals("android.os.Handler") && e.getMethodName().equals("dispatchMessage"))) {
					fetchedOnMainLooper.add(uri);
				}
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				system.connectFailed(uri, sa, e);
			}
		});
	}

	@After
	public void nothingFetchedOnMainLooper() {
		// The selector is restored before the assertion so a failure doesn't leave the recording
		// selector installed for later tests.
		ProxySelector.setDefault(system);
		assertEquals(new ArrayList<URI>(), fetchedOnMainLooper);
	}

	/** Saves the book's row and writes its served file, as a finished download leaves them. */
	private void download(String id) throws Exception {
		BookServer.startAsProxy();
		// The row is saved only when absent, so a repeated call keeps an existing row, including a
		// bought mark; the file is written on every call.
		if (dao.getBook(id) == null) {
			dao.saveBook(BookDetailApi.fetchBookDetail(id));
		}
		File file = new File(dao.getBook(id).getLocalEpub());
		// Creates the book's directory so the write succeeds on a first download.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), BookServer.bookFile(BookServer.book(id)));
	}

	/** Starts the reader with the intent the app sends and waits until the first page is drawn. */
	private ActivityController<EpubActivity> open(String id) throws Exception {
		ActivityController<EpubActivity> c = Robolectric.buildActivity(EpubActivity.class,
				new Intent(app, EpubActivity.class).putExtra("BookID", id)).setup();
		final EpubActivity a = c.get();
		// Polls until the reader exists and the loading dialog is gone, which is when the first
		// page has been laid out.
		until(() -> a.reader != null && !a.loadingDialog.isShowing());
		return c;
	}

	private static void tap(EpubActivity a, boolean right) throws Exception {
		// Taps 20 pixels in from either edge at height 200; on a 480-pixel-wide screen a right tap
		// lands at x 460. The right side turns forward and the left side back, as the tests
		// assert.
		float x = right ? a.screenWidth - 20 : 20;
		long t = SystemClock.uptimeMillis();
		a.pageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		a.pageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 200, 0));
		until(() -> true);
	}

	private static List<String> promoTexts(EpubActivity a) {
		// Returns null rather than an empty list when no promo dialog is up, so assertEquals(null,
		// ...) checks that none is showing.
		return a.promoDialog != null && a.promoDialog.isShowing() ? texts(a.promoDialog.getWindow().getDecorView()) : null;
	}

	private PopupWindow menu(EpubActivity a, int item) {
		// Takes the application's latest popup as the one the item opened, so it must be read
		// right after the click, before any other popup appears.
		shadowOf(a).clickMenuItem(item);
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void turnsPagesBothWaysAndStopsAtLockedChapterWithBuyPopup() throws Exception {
		download("103");
		// No reader timeout chosen yet: the system's own value stays.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		EpubActivity a = open("103").get();
		assertTrue(a.reader.isFirstPage());
		// The first use's settings are the ones stored.
		assertEquals(50, dao.getSettings().getScreenlight());
		// A back tap on the first page stays in chapter 0 and only shows the first-page toast.
		tap(a, false);
		assertEquals("第一页", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.reader.getChapterIndex());

		// One forward tap lands at offset 0 of chapter 1, so chapter 0 fills a single page at the
		// first-use text size.
		tap(a, true);
		assertEquals(1, a.reader.getChapterIndex());
		assertEquals(0, a.reader.getCharOffset());
		// The curl turns the front bitmap (page 1) over the back one, where page 2 is drawn.
		assertFalse(a.frontBitmap.sameAs(a.backBitmap));
		tap(a, false);
		assertEquals(0, a.reader.getChapterIndex());

		// Chapter 2 (index 1, zhang 1) is free and spans pages; chapter 3 is locked.
		tap(a, true);
		// Taps through the rest of chapter 1: with pages taps in all, each one moving the offset
		// further. For 3 pages, the loop makes two more taps after the one that entered the
		// chapter.
		int pages = a.reader.pageCount();
		assertTrue(pages > 1);
		for (int i = 1; i < pages; i++) {
			int before = a.reader.getCharOffset();
			tap(a, true);
			assertTrue(a.reader.getCharOffset() > before);
		}
		assertEquals(null, promoTexts(a));
		// A forward tap on the last free page doesn't turn: the chapter stays 1 and the buy popup
		// opens.
		tap(a, true);
		assertEquals(1, a.reader.getChapterIndex());
		assertTrue(promoTexts(a).contains("试读已结束。购买《春风十里》后即可阅读全书，仅需￥2.00元。"));
		// The text is laid out with a width and shows whole, not clipped by the window.
		TextView text = (TextView) a.promoDialog.findViewById(R.id.text);
		Rect shown = new Rect();
		// A visible rectangle as wide as the view means the dialog window cuts off none of the
		// text.
		until(() -> text.getWidth() > 0 && text.getGlobalVisibleRect(shown) && shown.width() == text.getWidth());

		a.promoDialog.findViewById(R.id.buy_btn).performClick();
		assertFalse(a.promoDialog.isShowing());
		assertNotNull(a.payDialog);
		// The system timeout written before opening is unchanged after buying, since no reader
		// timeout was picked.
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void catalogJumpsToChapterAndLockedEntryShowsBuyPopup() throws Exception {
		download("103");
		final EpubActivity a = open("103").get();
		// Menu item 1 opens the catalog, whose list fills later, hence waiting for a later chapter
		// title.
		shadowOf(a).clickMenuItem(1);
		until(() -> texts(a.catalogDialog.getWindow().getDecorView()).contains("第三章 归来"));
		AdapterView<?> list = (AdapterView<?>) a.catalogDialog.findViewById(R.id.catalog_listView1);
		// Position 1 is the free chapter at index 1; the jump runs through the loading dialog and
		// closes the catalog.
		list.performItemClick(null, 1, 1);
		until(() -> !a.loadingDialog.isShowing());
		assertFalse(a.catalogDialog.isShowing());
		assertEquals(1, a.reader.getChapterIndex());

		shadowOf(a).clickMenuItem(1);
		list = (AdapterView<?>) a.catalogDialog.findViewById(R.id.catalog_listView1);
		// Position 2 is the locked chapter, so the reader stays at index 1 and the buy popup names
		// the book instead.
		list.performItemClick(null, 2, 2);
		assertEquals(1, a.reader.getChapterIndex());
		assertTrue(promoTexts(a).get(0).contains("《春风十里》"));
	}

	@Test
	public void settingsAndProgressAreSavedOnLeavingAndRestoredOnReopening() throws Exception {
		download("103");
		// The system brightness and timeout are set up front so the test can check they are
		// written back on leaving.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		ActivityController<EpubActivity> c = open("103");
		final EpubActivity a = c.get();
		tap(a, true);
		tap(a, true);
		// The first tap enters chapter 1 at offset 0 and the second moves to its next page, hence
		// an offset above 0.
		int offset = a.reader.getCharOffset();
		int pages = a.reader.pageCount();
		assertTrue(offset > 0);

		// Font size: up in steps of 5, laid out again, saved; down to 20 at the least.
		View font = menu(a, 3).getContentView();
		// From the first-use size 20, one increase gives 25 and more pages. Three decreases go 25
		// to 20 and then hold at 20. Five increases then reach 40.
		font.findViewById(R.id.pantograph).performClick();
		until(() -> !a.loadingDialog.isShowing());
		assertEquals(25, dao.getSettings().getTextSize());
		assertTrue(a.reader.pageCount() > pages);
		assertEquals(1, a.reader.getChapterIndex());
		for (int i = 0; i < 3; i++) {
			font.findViewById(R.id.lessen).performClick();
			until(() -> !a.loadingDialog.isShowing());
		}
		assertEquals(20, dao.getSettings().getTextSize());
		// Back at size 20 the page count equals the one taken before resizing, so the layout
		// depends only on the size.
		assertEquals(pages, a.reader.pageCount());
		for (int i = 0; i < 5; i++) {
			font.findViewById(R.id.pantograph).performClick();
			until(() -> !a.loadingDialog.isShowing());
		}
		assertEquals(40, dao.getSettings().getTextSize());

		// Brightness: night background and the seek bar's level, saved.
		View light = menu(a, 2).getContentView();
		// The night button stores the grey text colour. The level is stored when tracking stops,
		// and setProgress doesn't raise that event, so onStopTrackingTouch is called by hand.
		light.findViewById(R.id.yewan_button1).performClick();
		SeekBar bar = (SeekBar) light.findViewById(R.id.sBar);
		bar.setProgress(80);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(Color.rgb(123, 123, 123), dao.getSettings().getTextColor());
		assertEquals(80, dao.getSettings().getScreenlight());

		// Screen timeout: five minutes, set, saved, popup closed.
		PopupWindow timeout = menu(a, 5);
		// ImageView02 is the five-minute choice: 300000 ms is written to both the system setting
		// and the stored settings, and the popup closes.
		timeout.getContentView().findViewById(R.id.popupwindow_ImageView02).performClick();
		assertFalse(timeout.isShowing());
		assertEquals(300000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(300000, dao.getSettings().getScreenOffTimes());

		// Quit: the chapter and offset are saved and the next open restores them with the settings.
		shadowOf(a).clickMenuItem(6);
		assertTrue(a.isFinishing());
		// Finishing alone doesn't move the activity through its lifecycle here, so the controller
		// drives pause, stop and destroy to run the leaving steps.
		c.pause().stop().destroy();
		// Leaving writes the system's own brightness and timeout back.
		assertEquals(10, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		final EpubActivity b = open("103").get();
		// The stored timeout and brightness are applied on reopening, not necessarily by the time
		// the first page shows, hence polling rather than a direct check.
		until(() -> Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT) == 300000);
		assertEquals(1, b.reader.getChapterIndex());
		assertEquals(offset, b.reader.getCharOffset());
		assertEquals(40, b.textSize);
		assertEquals(Color.rgb(123, 123, 123), b.textColor);
		until(() -> Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) == 80);
		ImageView five = (ImageView) menu(b, 5).getContentView().findViewById(R.id.popupwindow_ImageView02);
		// The timeout popup marks the stored choice by giving the five-minute image the min5
		// drawable.
		assertEquals(R.drawable.min5, shadowOf(five.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void missingFileFinishesWithToast() throws Exception {
		download("102");
		// The row now points at a missing file. setup is used directly because open would wait for
		// a reader that is never created.
		new File(dao.getBook("102").getLocalEpub()).delete();
		EpubActivity a = Robolectric.buildActivity(EpubActivity.class,
				new Intent(app, EpubActivity.class).putExtra("BookID", "102")).setup().get();
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void lastPageShowsAdOrElseRecommendations() throws Exception {
		download("101");
		// Marking 101 bought means no chapter is locked, so paging reaches the book's end rather
		// than a buy popup.
		dao.markBought(dao.getBook("101"));
		final EpubActivity a = open("101").get();
		// Waits for the ad before paging, so the end-of-book popup has an ad to show.
		until(() -> a.ad != null);
		tap(a, true);
		tap(a, true);
		// Two taps reach the last page without a popup; only the tap after it shows the last-page
		// toast and the ad.
		assertTrue(a.reader.isLastPage());
		assertEquals(null, promoTexts(a));
		tap(a, true);
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		assertTrue(promoTexts(a).containsAll(Arrays.asList("原价：2.00", "现价:￥1.00", "新书特价")));
		a.promoDialog.findViewById(R.id.readmore).performClick();
		assertFalse(a.promoDialog.isShowing());
		// readmore closed the popup, so another tap past the end reopens it to try the ad's buy
		// button.
		tap(a, true);
		a.promoDialog.findViewById(R.id.qianggouBtn).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("BookID"));

		// Book 102 isn't marked bought and gets no ad (b.ad stays null). Its end popup therefore
		// shows the recommendation grid, whose first item opens book info for the server's first
		// recommended id.
		download("102");
		final EpubActivity b = open("102").get();
		until(() -> b.bookList != null);
		tap(b, true);
		tap(b, true);
		assertEquals(null, b.ad);
		AdapterView<?> grid = (AdapterView<?>) b.promoDialog.findViewById(R.id.recommend);
		until(() -> texts(grid).contains("半夏"));
		grid.performItemClick(null, 0, 0);
		opened = shadowOf(app).getNextStartedActivity();
		assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(BookServer.data.recommend.get(0), opened.getStringExtra("BookID"));
	}
}
