/*
 * Tests BookStoreActivity, the home screen, with Robolectric against BookServer. home builds the
 * activity from an intent and keeps its controller, activity and decor view in fields, which the
 * helpers show, click, started and image then read; click idles the main looper after each tap.
 * The tests cover the splash into home with the one-time shortcut broadcast, the top bar's
 * buttons, an offline start on the shelf, the about menu and the exit dialog, and the
 * notificationType and backHomeActivity intents.
 */
package com.valvadex.bookstore.activity;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import bookserver.BookServer;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, jobs 1 and 6-8 and the offline start. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so that tests can pause, resume or deliver new intents to the same activity instance.
	 */
	private ActivityController<BookStoreActivity> controller;
	private BookStoreActivity activity;
	private View screen;

	@Before
	public void startServer() throws Exception {
		BookServer.startAsProxy();
	}

	private void home(Intent intent) {
		controller = Robolectric.buildActivity(BookStoreActivity.class, intent).setup();
		activity = controller.get();
		screen = activity.getWindow().getDecorView();
	}

	/** The intent SplashThread sends. */
	private Intent homeIntent() {
		return new Intent(app, BookStoreActivity.class);
	}

	private void show(String text) throws Exception {
		until(() -> texts(screen).contains(text));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void started(Class<?> cls) {
		// Reads the application's queue of started activities, which also receives starts made by
		// the activity.
		assertEquals(cls.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private int image(int id) {
		// Returns the resource id that the ImageView's drawable was created from, so tests can
		// tell pressed icons from normal ones.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Mode 2: the shelf, the tab bar hidden, the Local button pressed. */
	private void shelfShown() throws Exception {
		until(() -> activity.findViewById(R.id.homeHotContentGridView) != null);
		assertEquals(View.GONE, activity.findViewById(R.id.midBttonView).getVisibility());
		assertEquals(R.drawable.main_top_tab_btn1_normal, image(R.id.topBtn_bookHome));
		assertEquals(R.drawable.main_top_tab_btn2_pressed, image(R.id.topBtn_bookLocal));
	}

	/** Book 101 as the download service leaves it (state 3). */
	private BookInfoVO downloaded(BookDao dao) {
		BookInfoVO vo = new BookInfoVO();
		vo.setId("101");
		vo.setTitile("城南旧梦");
		vo.setDownloadState(3);
		// Saved with state 3, so home treats book 101 as downloaded and shows it on the shelf.
		dao.saveBook(vo);
		return vo;
	}

	private long shortcutBroadcasts() {
		// Counts every INSTALL_SHORTCUT broadcast the app has sent so far.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	/** Job 1: launcher, splash, page 0 with the tab bar; the shortcut broadcast on the first start only. */
	@Test
	public void launcherSplashThenHomeOnce() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The splash starts the next screen by itself, and until idles the looper until that
		// intent appears.
		Intent next = until(() -> shadowOf(app).getNextStartedActivity());
		until(splash::isFinishing);
		home(next);
		show("城南旧梦");
		assertTrue(activity.findViewById(R.id.midBttonView).isShown());
		assertEquals(1, shortcutBroadcasts());
		// A second home built from the same intent must not send the shortcut broadcast again, so
		// the count stays 1.
		home(next);
		assertEquals(1, shortcutBroadcasts());
	}

	/** Job 6 and both listed faults: Local shows mode 2, Home the tab's page again; Search, downloads. */
	@Test
	public void topBarSwitchesModesAndOpensSearchAndDownloads() throws Exception {
		home(homeIntent());
		// Selects the bangdan tab, whose page lists 新浪小说热门.
		click(R.id.bangdan);
		show("新浪小说热门");
		// Local switches to the shelf, and Home must then return to the bangdan page rather than
		// to page 0.
		click(R.id.topBtn_bookLocal);
		shelfShown();
		show("猜你喜欢");
		click(R.id.topBtn_bookHome);
		assertTrue(texts(screen).contains("新浪小说热门"));
		assertTrue(activity.findViewById(R.id.midBttonView).isShown());
		assertEquals(R.drawable.main_top_tab_btn1_pressed, image(R.id.topBtn_bookHome));
		assertEquals(R.drawable.main_top_tab_btn2_normal, image(R.id.topBtn_bookLocal));

		click(R.id.topBtn_bookSearch);
		started(BookSearchActivity.class);
		click(R.id.topBtn_bookDownload);
		started(BookDownloadDialogActivity.class);
	}

	/** Offline start: the shelf with the downloaded book, no guesses; Search only says to connect. */
	@Test
	public void offlineStartShowsShelf() throws Exception {
		downloaded(new BookDao(new DatabaseHelper(app)));
		// The network is cleared before home is built, so home starts directly on the shelf.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home(homeIntent());
		shelfShown();
		show("城南旧梦");
		// bookshelfBottomLayout stays hidden when the app is offline.
		assertFalse(activity.findViewById(R.id.bookshelfBottomLayout).isShown());
		click(R.id.topBtn_bookSearch);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		// Offline, Search only shows the toast and starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Job 7: menu about; Back asks, and 确定 finishes. (Menu exit is System.exit, which would end the test JVM.) */
	@Test
	public void menuAboutAndBackAsksToExit() throws Exception {
		home(homeIntent());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		started(AboutActivity.class);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("确定退出"));
		assertFalse(activity.isFinishing());
		// Clicking 确定 finishes home only once the main looper has run the click.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/** Job 8: notificationType 2 and 3, a download-state broadcast on the shelf, backHomeActivity's refresh. */
	@Test
	public void intentsIntoHome() throws Exception {
		Intent shelf = homeIntent().putExtra("notificationType", 2);
		home(shelf);
		shelfShown();
		// The shelf grid receives its adapter asynchronously.
		until(() -> ((GridView) activity.findViewById(R.id.homeHotContentGridView)).getAdapter() != null);
		BookDao dao = new BookDao(new DatabaseHelper(app));
		BookInfoVO vo = downloaded(dao);
		// Returning to the home (a pause and a resume) keeps its receiver registered once.
		controller.pause().resume();
		// Counts how many times downloadStateReceiver is registered; a pause followed by a resume
		// must leave exactly one.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() == activity.downloadStateReceiver).count());
		// The state-3 broadcast for 101 makes the shelf pick up the book that was just saved in
		// the DAO.
		app.sendBroadcast(new Intent("book_download_state_change_broadcast_intent_filter")
				.putExtra("id", "101").putExtra("download_state", 3));
		show("城南旧梦");

		// newIntent delivers to the running instance, and notificationType 3 opens the download
		// dialog.
		controller.newIntent(homeIntent().putExtra("notificationType", 3));
		started(BookDownloadDialogActivity.class);

		click(R.id.topBtn_bookHome);
		show("夜行列车");
		ListView list = (ListView) activity.findViewById(R.id.homeHotContentListView);
		// The first home row starts out not marked as bought.
		assertFalse(((BookInfoVO) list.getItemAtPosition(0)).isIsbuy());
		dao.markBought(vo);
		// backHomeActivity with REORDER_TO_FRONT, the intent BookInfoActivity sends on Back,
		// refreshes the list, so the same row now reads as bought after markBought.
		controller.newIntent(homeIntent().putExtra("backHomeActivity", true).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		assertTrue(((BookInfoVO) list.getItemAtPosition(0)).isIsbuy());

		// Sending the notificationType 2 intent again returns the running home to the shelf.
		controller.newIntent(shelf);
		shelfShown();
	}
}
