/*
 * Tests the magazine reader's three screens on magazine 201, whose files are fetched by running
 * ResumeDownloadService with the intent the app sends. open downloads the files and builds the
 * curl page, keeping its controller and decor view in fields so later helpers can deliver new
 * intents and read its texts. The page counter reads 1/4 on the cover and 2/4 to 4/4 on the three
 * articles. Input is simulated the way a user gives it: key presses, finger drags dispatched
 * through the activity, and menu clicks, with the main looper idled afterwards so posted work
 * runs. Returns from the content reader or the catalog reach the same curl page instance as new
 * intents.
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
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import bookserver.BookServer;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.service.MusicService;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The magazine reader on magazine 201 (旅行月刊: 在云南的雨季, 海边小城, 背包客手记) downloaded from the
 * stand-in by ResumeDownloadService, opened with the intent the read buttons send.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineReaderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BookDao dao = new BookDao(new DatabaseHelper(app));
	/**
	 * Set by open and used by backToCurlPage, so open must run before any return to the curl page.
	 */
	private ActivityController<ArticleCurlPageActivity> curlPage;
	private View screen;

	private void download() throws Exception {
		BookServer.startAsProxy();
		BookInfoVO vo = BookDetailApi.fetchBookDetail("201");
		// The task's download URL is taken from its epub link before the task is parceled into the
		// service intent.
		vo.setDownloadUrl(vo.getEpub());
		Intent intent = new Intent(app, ResumeDownloadService.class).setAction("book_download_action");
		Bundle bundle = new Bundle();
		bundle.putInt("ops", 0);
		bundle.putParcelable("TaskVO", vo);
		intent.putExtras(bundle);
		Robolectric.buildService(ResumeDownloadService.class, intent).create().startCommand(0, 1);
		// Polls until the row exists with download state 3, the value this test waits on as a
		// finished download.
		until(() -> dao.getBook("201") != null && dao.getBook("201").getDownloadState() == 3);
	}

	private ArticleCurlPageActivity open() throws Exception {
		download();
		curlPage = Robolectric.buildActivity(ArticleCurlPageActivity.class,
				new Intent(app, ArticleCurlPageActivity.class).putExtra("BookID", "201")).setup();
		screen = curlPage.get().getWindow().getDecorView();
		return curlPage.get();
	}

	/** Delivers the next started activity's intent to the running curl page (singleTask). */
	private void backToCurlPage() {
		// The next started activity's intent goes to the existing curl page through the
		// controller. Idling the looper then lets it show the requested article.
		curlPage.newIntent(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShows(View root, String... shown) {
		// The full text list is the failure message, so a failed check shows what was actually on
		// screen.
		assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList(shown)));
	}

	private static void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A finger on the middle of v (window coordinates) moved from fraction `from` of its width to `to`. */
	private static void drag(Activity a, View v, float from, float to) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		touch(a, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() * from, y);
		for (int i = 1; i <= 8; i++) {
			touch(a, MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (from + (to - from) * i / 8), y);
		}
		touch(a, MotionEvent.ACTION_UP, at[0] + v.getWidth() * to, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void key(Activity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The texts of the pager page on screen (the pager also holds its neighbours), once its scroll
	 * has settled as the frames drawn meanwhile would settle it.
	 */
	private static List<String> currentPage(ViewPager pager) {
		// Advances the pager's scroller. The child whose left edge equals the scroll position is
		// the page filling the screen, and null is returned when no child lines up.
		pager.computeScroll();
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return texts(pager.getChildAt(i));
			}
		}
		return null;
	}

	@Test
	public void curlPageShowsCoverThenArticlesTurnedByKeysAndDragWithTheSound() throws Exception {
		ArticleCurlPageActivity curl = open();
		assertShows(screen, "旅行月刊", "1/4");

		// Volume-down turns forward from the cover to the first article and starts the music
		// service, read next.
		key(curl, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertShows(screen, "在云南的雨季", "2/4");
		Intent music = shadowOf(app).getNextStartedService();
		final MediaPlayer[] player = new MediaPlayer[1];
		// Every data source gets empty media info so the shadow player can prepare. The create
		// listener captures the player MusicService makes, so the test can check it plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		Robolectric.buildService(MusicService.class, music).create().startCommand(0, 1);
		assertTrue(player[0].isPlaying());

		// A right-to-left drag across the curl view turns forward, and the new article starts the
		// music service again.
		drag(curl, curl.findViewById(R.id.curl), 0.95f, 0.05f);
		assertShows(screen, "海边小城", "3/4");
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		curl.findViewById(R.id.article_back_Button01).performClick();
		assertEquals(BookStoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(curl.isFinishing());
	}

	@Test
	public void centreTapOpensArticleReaderWhichSwipesSavesTextSizeAndBacksToThatArticle() throws Exception {
		ArticleCurlPageActivity curl = open();
		// The goArticle button jumps from the cover straight to the first article.
		curl.findViewById(R.id.goArticle_Button01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(screen, "在云南的雨季", "2/4");
		key(curl, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertShows(screen, "海边小城", "3/4");

		// A finger's tap (not performClick), so it meets the curl page's touch locks as a user's does.
		drag(curl, curl.findViewById(R.id.goarticle_click_FrameLayout01), 0.5f, 0.5f);
		Intent read = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleContentViewPageActivity.class.getName(), read.getComponent().getClassName());

		// The reader opens on the article the curl page showed. currentPage separates it from the
		// neighbour pages the pager also holds.
		ArticleContentViewPageActivity reader = Robolectric.buildActivity(ArticleContentViewPageActivity.class, read).setup().get();
		assertEquals("[海边小城, 小城只有一条街，街的尽头是海。, 傍晚，渔船一只只回来了。]", currentPage(reader.viewPager).toString());
		drag(reader, reader.viewPager, 0.9f, 0.1f);
		assertEquals(2, reader.viewPager.getCurrentItem());
		assertEquals("[背包客手记, 一个背包，一张地图。]", currentPage(reader.viewPager).toString());
		// One swipe reaches index 2, the last article, and the reader toasts that none follow.
		assertEquals("最后一篇文章", ShadowToast.getTextOfLatestToast());

		int size = dao.getSettings().getTextSize();
		// Menu item 3's popup raises the text size by 5 per click and stores it at once.
		shadowOf(reader).clickMenuItem(3);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pantograph).performClick();
		assertEquals(size + 5, dao.getSettings().getTextSize());

		// Back finishes the reader, and the curl page then shows the article last read (4/4), not
		// the one the reader was opened from.
		key(reader, KeyEvent.KEYCODE_BACK);
		assertTrue(reader.isFinishing());
		backToCurlPage();
		assertShows(screen, "背包客手记", "4/4");
	}

	@Test
	public void catalogListsTitlesAndItsTapsOpenTheCurlPageAtThatArticle() throws Exception {
		// Before any download the catalog finds no magazine files and toasts its error instead of
		// listing titles.
		Intent missing = new Intent(app, ArticleCatalogActivity.class).putExtra("magId", "M201").putExtra("id", "201");
		Robolectric.buildActivity(ArticleCatalogActivity.class, missing).setup();
		assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());

		ArticleCurlPageActivity curl = open();
		// A finger's tap opens the catalog once.
		drag(curl, curl.findViewById(R.id.article_catalog_LinearLayout01), 0.5f, 0.5f);
		ArticleCatalogActivity catalog = Robolectric.buildActivity(ArticleCatalogActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// No second start is queued: a tap on the catalog layout opens the catalog exactly once.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("[在云南的雨季, 海边小城, 背包客手记]", texts(catalog.getWindow().getDecorView()).toString());
		ListView list = (ListView) catalog.findViewById(R.id.catalog_listView1);
		// Item 1 is the second article, delivered back to the curl page as a new intent and shown
		// as 3/4.
		list.performItemClick(list.getChildAt(1), 1, 1);
		backToCurlPage();
		assertShows(screen, "海边小城", "3/4");

		// Back from an article reached by the catalog opens the catalog over the curl page, whose
		// taps come back to it.
		key(curl, KeyEvent.KEYCODE_BACK);
		assertFalse(curl.isFinishing());
		catalog = Robolectric.buildActivity(ArticleCatalogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		list = (ListView) catalog.findViewById(R.id.catalog_listView1);
		list.performItemClick(list.getChildAt(2), 2, 2);
		backToCurlPage();
		assertShows(screen, "背包客手记", "4/4");
	}

	@Test
	public void articleWhoseContentsFailShowsNoneOfTheLastOnes_andLeavingGivesBackScreenSettings() throws Exception {
		ArticleCurlPageActivity curl = open();
		// The third article's id names its contents file, so deleting it breaks only that
		// article's loading.
		int last = curl.articles.get(2).getaId();
		new File(((BookStoreApplication) app).getRootPath() + "/201/articlemisc/" + last + "/" + last + ".xml").delete();
		curl.findViewById(R.id.goArticle_Button01).performClick();
		key(curl, KeyEvent.KEYCODE_VOLUME_DOWN);
		drag(curl, curl.findViewById(R.id.goarticle_click_FrameLayout01), 0.5f, 0.5f);
		// Screen settings are written just before the reader opens, so leaving it must give back
		// exactly these values.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		ActivityController<ArticleContentViewPageActivity> read = Robolectric.buildActivity(ArticleContentViewPageActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		ArticleContentViewPageActivity reader = read.get();
		// Swiping to the broken last article shows a load-failure toast, and its page must not
		// carry text from the article before it.
		drag(reader, reader.viewPager, 0.9f, 0.1f);
		assertEquals(2, reader.viewPager.getCurrentItem());
		assertTrue(ShadowToast.showedToast("文章加载失败"));
		assertFalse(String.valueOf(currentPage(reader.viewPager)).contains("小城只有一条街，街的尽头是海。"));

		// Destroying through the controller runs the leaving steps that write the system
		// brightness and timeout back.
		read.pause().stop().destroy();
		assertEquals(10, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
	}
}
