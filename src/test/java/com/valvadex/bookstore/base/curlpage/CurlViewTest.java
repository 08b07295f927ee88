/*
 * Turns CurlView through a three-page provider using nextPage, previousPage and touch drags. For
 * each turn it checks the current index, the page index sent to the handler as msg.what, and a
 * start of the service named in the music intent. turned() removes the message and the service
 * start it checks, so any message or service left over at the end comes from a call that should
 * not have turned a page.
 */
package com.valvadex.bookstore.base.curlpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CurlViewTest {
	/**
	 * Holds the page indexes the view reports. turned() removes each one it checks, so anything
	 * left over means an extra report.
	 */
	private final List<Integer> shown = new ArrayList<Integer>();
	private Application app;
	private CurlView view;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		view = new CurlView(app, Robolectric.buildAttributeSet().build());
		// Three pages, each a blank 48×80 bitmap, so the valid indexes are 0 to 2.
		view.setPageProvider(new CurlPageProvider() {
			public int getPageCount() {
				return 3;
			}

			public Bitmap getPageBitmap(int index) {
				return Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
			}
		});
		view.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				shown.add(msg.what);
			}
		});
		view.setMusicIntent(new Intent().setClassName(app,
				"com.valvadex.bookstore.service.MusicService"), 0);
	}

	/**
	 * Idles the looper, then checks the index, the last reported page and one music service start.
	 * Each of these belongs to exactly one turn.
	 */
	private void turned(int index) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index, view.getCurrentIndex());
		assertEquals(Integer.valueOf(index), shown.remove(shown.size() - 1));
		Intent music = shadowOf(app).getNextStartedService();
		assertEquals("com.valvadex.bookstore.service.MusicService", music.getComponent().getClassName());
	}

	@Test
	public void nextAndPreviousStayWithinPages() {
		ShadowApplication shadowApp = shadowOf(app);
		// previousPage on page 0 must stay at 0. The empty shown list and the null service at the
		// end prove it also reported nothing.
		view.previousPage();
		assertEquals(0, view.getCurrentIndex());
		view.nextPage();
		turned(1);
		view.nextPage();
		turned(2);
		// nextPage on the last page (2) must leave the index at 2.
		view.nextPage();
		assertEquals(2, view.getCurrentIndex());
		view.previousPage();
		turned(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown.size());
		assertNull(shadowApp.getNextStartedService());
	}

	private void drag(float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 400, 0));
	}

	@Test
	public void dragOnRightHalfTurnsForwardAndOnLeftHalfBack() {
		// A 480-wide layout splits the screen at x = 240. A drag from 400 starts on the right half
		// and turns forward, and a drag from 100 starts on the left half and turns back.
		view.layout(0, 0, 480, 800);
		drag(400, 100);
		turned(1);
		drag(100, 400);
		turned(0);
		// A backward drag on page 0 has nothing to turn to, so neither the index nor the reports
		// change.
		drag(100, 400);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getCurrentIndex());
		assertEquals(0, shown.size());
	}
}
