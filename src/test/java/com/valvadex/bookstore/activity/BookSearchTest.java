/*
 * Runs the search screens with Robolectric against BookServer. openSearch builds
 * BookSearchActivity, gives its window focus and waits for the hot tag cloud to sit in
 * contentLayout. started pops exactly one started intent, results builds BookSearchResultActivity
 * from it, and matches computes the expected titles from BookServer's data. The tests cover tag
 * taps, keyword search paged past 20 with row clicks, an empty tag list, and the Enter key
 * together with history.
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
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import bookserver.BookServer;

import com.valvadex.bookstore.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Search as a user runs it: hot tags, history, keyword results with paging, rows opening details. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {

	@Before
	public void setUp() throws Exception {
		BookServer.startAsProxy();
		BookSearchActivity.historyReady = 1; // a static: as a fresh process has it
	}

	@After
	public void tearDown() {
		// Runs after each test, because the tests add books to BookServer.data and clear its tags.
		BookServer.reset();
	}

	/** The search screen as the home's search button opens it, once its window has focus. */
	private static ActivityController<BookSearchActivity> openSearch() throws Exception {
		ActivityController<BookSearchActivity> c = Robolectric.buildActivity(BookSearchActivity.class, new Intent()).setup();
		// Focus is given as it would be on a device, and the wait then needs the tag cloud
		// attached to contentLayout and shown.
		c.windowFocusChanged(true);
		final BookSearchActivity a = c.get();
		until(() -> a.tagCloudView != null && a.tagCloudView.getParent() == a.contentLayout && a.contentLayout.isShown());
		return c;
	}

	/** The one screen the activity started since the last call; fails if it started more. */
	private static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNull("a second screen was started", shadowOf(a).getNextStartedActivity());
		return i;
	}

	private static BookSearchResultActivity results(Intent i) {
		assertEquals(BookSearchResultActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(BookSearchResultActivity.class, i).setup().get();
	}

	private static List<String> matches(String word) {
		List<String> out = new ArrayList<String>();
		for (BookServer.Book b : BookServer.data.books) {
			// A book matches when the word occurs in its title, its author or its tags; for
			// example, 武侠 picks every book tagged 武侠.
			if (b.title.contains(word) || b.author.contains(word) || b.tags.contains(word)) {
				out.add(b.title);
			}
		}
		return out;
	}

	private static String history(Activity a) {
		// History is stored as one string under the key history, with each keyword followed by a
		// comma, for example 没有这本书, after one search.
		return a.getSharedPreferences("history_strs", Activity.MODE_PRIVATE).getString("history", "");
	}

	@Test
	public void tagTapOpensResultsForThatTagAndBackCloses() throws Exception {
		BookSearchActivity a = openSearch().get();
		List<String> tags = new ArrayList<String>();
		for (BookServer.Tag t : BookServer.data.tags) {
			tags.add(t.title);
		}
		assertTrue(texts(a.tagCloudView).containsAll(tags));
		// The tag cloud is sized to fill resultFrame exactly.
		assertEquals(a.resultFrame.getWidth(), a.tagCloudView.getWidth());
		assertEquals(a.resultFrame.getHeight(), a.tagCloudView.getHeight());

		// Clicks only the child whose text is 武侠.
		for (int i = 0; i < a.tagCloudView.getChildCount(); i++) {
			if (((TextView) a.tagCloudView.getChildAt(i)).getText().toString().equals("武侠")) {
				a.tagCloudView.getChildAt(i).performClick();
			}
		}
		// peek waits for the start without taking the intent off the queue, so started can still
		// take it and check that no second screen follows.
		until(() -> shadowOf(a).peekNextStartedActivity());
		Intent intent = started(a);
		assertEquals("武侠", intent.getStringExtra("searchCondition"));
		final BookSearchResultActivity r = results(intent);
		final List<String> expected = matches("武侠");
		// Results load asynchronously; every matching title must appear, and bookList must hold
		// exactly the matches.
		until(() -> r.resultListView != null && texts(r.resultListView).containsAll(expected));
		assertEquals(expected.size(), r.bookList.size());

		a.findViewById(R.id.bookInfoBackBtn).performClick();
		assertTrue(a.isFinishing());
	}

	/** Drags the list up by hand, step by step, and lets go without a fling. */
	private static void dragToEnd(ListView list) {
		// Starts in the middle, 10 px above the list's bottom, then moves up 60 px per step over
		// 60 steps, 3600 px in all.
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 60; i++) {
			// Moves are 1000 ms apart, so the velocity stays low and ACTION_UP starts no fling;
			// the list scrolls only as far as it was dragged.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 62000, MotionEvent.ACTION_UP, x, y - 3600, 0));
	}

	@Test
	public void searchListsMatchesPagesOnAndRowsOpenDetails() throws Exception {
		Gson gson = new Gson();
		for (int i = 1; i <= 25; i++) { // more than the app's page of 20
			// Round-tripping book 101 through Gson makes a separate copy, so changing its id and
			// title leaves book 101 untouched.
			BookServer.Book b = gson.fromJson(gson.toJson(BookServer.book("101")), BookServer.Book.class);
			b.id = String.valueOf(900 + i);
			b.title = "分页书" + i;
			// Book 902 (i = 2) has filetype 1, which makes its row open ZhaziInfoActivity below.
			b.filetype = i == 2 ? 1 : 0;
			b.isbuy = i == 1; // bought, with no local record
			BookServer.data.books.add(b);
		}
		BookSearchActivity a = openSearch().get();
		a.searchEdit.setText("分页");
		a.searchButton.performClick();
		final BookSearchResultActivity r = results(started(a));
		// Waits until at least two rows of the first page are laid out.
		until(() -> r.resultListView != null && r.resultListView.getChildCount() > 1);
		List<String> shown = texts(r.getWindow().getDecorView());
		BookServer.Book first = BookServer.book("901");
		assertTrue(shown.contains("搜索关键字:分页"));
		assertTrue(shown.containsAll(List.of(first.title, "￥" + first.price, first.desc)));
		// totalCount is the server's count of all 25 matches, while bookList holds only the first
		// page of 20; the footer shows that more can load.
		assertEquals(25, r.totalCount);
		assertEquals(20, r.bookList.size());
		assertEquals(1, r.resultListView.getFooterViewsCount());
		until(() -> r.bookList.get(0).getIcon() != null); // the cover, from the server

		// The first row opens BookInfoActivity for 901, flagged as coming from search; the second
		// row, the filetype 1 book, opens ZhaziInfoActivity.
		r.resultListView.getChildAt(0).performClick();
		Intent info = started(r);
		assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("901", info.getStringExtra("BookID"));
		assertTrue(info.getBooleanExtra("isSearchActivity", false));
		r.resultListView.getChildAt(1).performClick();
		assertEquals(ZhaziInfoActivity.class.getName(), started(r).getComponent().getClassName());

		// A download-state broadcast for 901 updates that row's item in place.
		r.sendBroadcast(new Intent("book_download_state_change_broadcast_intent_filter").putExtra("id", "901").putExtra("download_state", 4));
		until(() -> r.bookList.get(0).getDownloadState() == 4);

		// Scrolling to the end loads the second page: 5 more books bring bookList to 25, and the
		// footer is removed.
		dragToEnd(r.resultListView);
		until(() -> r.bookList.size() == 25);
		assertEquals(0, r.resultListView.getFooterViewsCount());
		assertEquals("分页书25", r.bookList.get(24).getTitile());
	}

	@Test
	public void noHotTagsStillLeaveTheSearchBox() throws Exception {
		// With no tags the cloud stays empty, yet the search box must show and the waiting layout
		// must be hidden.
		BookServer.data.tags.clear();
		BookSearchActivity a = Robolectric.buildActivity(BookSearchActivity.class, new Intent()).setup().windowFocusChanged(true).get();
		// join waits for the background tag load to finish, and the idle then runs whatever it
		// posted to the main thread.
		a.tagLoadThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.contentLayout.isShown());
		assertFalse(a.waitLayout.isShown());
	}

	@Test
	public void oneEnterOneScreenNoMatchShowsNothingAndHistoryKeepsKeyword() throws Exception {
		ActivityController<BookSearchActivity> c = openSearch();
		final BookSearchActivity a = c.get();
		a.searchEdit.setText("没有这本书");
		// Both the down and the up of Enter are sent, and started then fails if they opened two
		// result screens.
		a.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		a.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		final BookSearchResultActivity r = results(started(a));
		until(() -> r.emptyLayout.isShown() && !r.waitLayout.isShown());
		// History holds the keyword once, followed by a comma.
		assertEquals("没有这本书,", history(a));

		// Back from the results: the window loses focus for them and gets it again.
		c.windowFocusChanged(false).windowFocusChanged(true);
		until(() -> a.tagCloudView.isShown());
		a.historyButton.performClick();
		// The history tab's background switches to its selected drawable, and the hot tab's
		// background to unselected.
		assertEquals(R.drawable.search_history_button_select, shadowOf(a.historyButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.search_hot_button_unselect, shadowOf(a.hotButton.getBackground()).getCreatedFromResId());
		// Runs the posted work that fills the history list.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(List.of("没有这本书"), texts(a.historyListView));
		// Tapping the history row searches its keyword again; history still holds the keyword
		// once, so a repeat is not appended.
		a.historyListView.performItemClick(a.historyListView.getChildAt(0), 0, 0);
		Intent again = started(a);
		assertEquals("没有这本书", again.getStringExtra("searchCondition"));
		results(again);
		assertEquals("没有这本书,", history(a));

		// Switching back to hot tags puts the cloud into contentLayout again.
		a.hotButton.performClick();
		assertEquals(R.drawable.search_hot_button_select, shadowOf(a.hotButton.getBackground()).getCreatedFromResId());
		until(() -> a.tagCloudView.getParent() == a.contentLayout && a.tagCloudView.isShown());
	}
}
