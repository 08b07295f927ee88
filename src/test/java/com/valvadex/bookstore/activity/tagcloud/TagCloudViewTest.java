/*
 * Checks that a tap in the middle of each tag in TagCloudView makes the view post a message whose
 * obj is that tag's text to the handler passed in. After each tap the main looper is idled so the
 * message has arrived before it is checked. The final count of 3 also proves that each tap sends
 * exactly one message.
 */
package com.valvadex.bookstore.activity.tagcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagCloudViewTest {
	@Test
	public void tapOnTagSendsItsText() {
		final List<Object> sent = new ArrayList<Object>();
		// The handler runs on the main looper, so sent only fills up when that looper is idled.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.obj);
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TagCloudView cloud = new TagCloudView(activity, 480, 600, Arrays.asList(
				new Tag("武侠", "1"), new Tag("言情", "2"), new Tag("历史", "3")), handler);
		activity.setContentView(cloud);
		// Idling lets the cloud lay out its tags, which gives every child real bounds to aim the
		// taps at.
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < cloud.getChildCount(); i++) {
			View tag = cloud.getChildAt(i);
			// Tapping at the centre of each child's bounds keeps the touch inside that tag alone.
			float x = (tag.getLeft() + tag.getRight()) / 2f;
			float y = (tag.getTop() + tag.getBottom()) / 2f;
			long t = SystemClock.uptimeMillis();
			cloud.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(((TextView) tag).getText().toString(), sent.get(sent.size() - 1));
		}
		// Three tags and one message per tap give exactly three entries, so a tag that sent twice,
		// or a missed tap, fails here.
		assertEquals(3, sent.size());
	}
}
