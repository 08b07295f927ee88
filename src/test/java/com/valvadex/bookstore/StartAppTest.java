/*
 * Checks the app's cold start end to end. BookServer first starts as the HTTP proxy, and the
 * launcher activity named in the manifest is built. The test then waits for that activity to start
 * the next screen and uses that intent to build BookStoreActivity. It polls until the title of the
 * first book in list 1 appears among the visible texts, then draws the screen to a PNG file before
 * the final assertion.
 */
package com.valvadex.bookstore;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bookserver.BookServer;

import com.valvadex.bookstore.activity.BookStoreActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in comes up as the proxy, the manifest's launcher activity starts, the
 * splash passes and the home screen shows list 1 from the server. Saves target/start.png and prints
 * the screen's texts. Run with: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void homeShowsFirstListFromServer() throws Exception {
		BookServer.startAsProxy();
		final Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is looked up from the launch intent rather than named here, so the
		// test follows whatever the manifest declares.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Intent home = until(() -> shadowOf(app).getNextStartedActivity());
		final BookStoreActivity activity = Robolectric.buildActivity(BookStoreActivity.class, home).setup().get();
		final View screen = activity.getWindow().getDecorView();
		String first = null;
		// Picks the first book, in BookServer's data order, whose lists include 1; the null check
		// skips every later match.
		for (BookServer.Book b : BookServer.data.books) {
			if (first == null && b.lists.contains(1)) {
				first = b.title;
			}
		}
		final String title = first;
		until(() -> texts(screen).contains(title));

		// GraphicsMode NATIVE makes the decor view draw real pixels into this bitmap at its
		// laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target", "start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath() + "\nVisible texts: " + texts(screen));
		assertTrue(texts(screen).contains(title));
	}
}
