/*
 * Drives ResumeDownloadService the way the app does. download() sends the start intent, deliver()
 * passes each queued intent to a ServiceController, and the tests then poll the DAO's download
 * state with until(). They read back notifications, their saved PendingIntents and state
 * broadcasts, and open the activities those intents name with open(). fileServer() moves
 * http.proxyPort to a local server so the tests can see which Range each request asked for. While
 * hold is set, that server can keep a body half sent until release is opened. tearDown always
 * opens release and points the proxy back at BookServer, so a held handler or a moved port does
 * not outlast its test.
 */
package com.valvadex.bookstore.service;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bookserver.BookServer;

import com.sun.net.httpserver.HttpServer;
import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.ArticleCurlPageActivity;
import com.valvadex.bookstore.activity.BookDownloadDialogActivity;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads through ResumeDownloadService as the app starts it: the start intents the app sends are
 * handed to the service as the system would, and book files come from the server stand-in (or, where
 * a download must be caught half way, from this class's file server, which serves the stand-in's
 * bytes, records each Range and can hold a body).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeDownloadServiceTest {
	private Application app;
	private BookDao dao;
	private NotificationManager notices;
	private ServiceController<ResumeDownloadService> service;
	/**
	 * Grows with every delivery, so each startCommand gets a new id, as the system gives it.
	 */
	private int startId;
	private HttpServer files;
	/**
	 * Range headers in the order the file server got them. A copy-on-write list is used because
	 * handler threads add to it while the test thread reads it.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * Each test gets a fresh instance and so a fresh latch. Held bodies wait on it, and tearDown
	 * opens it so that no handler stays blocked after the test.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Set by the test thread and read by the server's handler threads, hence volatile. Only ranged
	 * requests are held.
	 */
	private volatile boolean hold;

	@Before
	public void setUp() throws Exception {
		// Makes sure the proxy points at BookServer before the app makes any request.
		BookServer.startAsProxy();
		app = RuntimeEnvironment.getApplication();
		dao = new BookDao(new DatabaseHelper(app));
		notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		// Frees any held body first, so its handler thread ends instead of waiting for more 400 ms
		// rounds.
		release.countDown();
		if (files != null) {
			files.stop(0);
			// fileServer changed only http.proxyPort. This puts it back on BookServer's port for
			// the next test.
			BookServer.startAsProxy();
		}
	}

	/** Points the proxy at this class's file server (book files only). */
	private void fileServer() throws Exception {
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", ex -> {
			// The book id is the last path segment without its extension: /epub/105.epub gives
			// 105. Any other path, such as a details call, matches no book and gets 404 with no
			// body.
			BookServer.Book book = BookServer.book(ex.getRequestURI().getPath().replaceAll(".*/(\\w+)\\.\\w+$", "$1"));
			if (book == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			byte[] all = BookServer.bookFile(book);
			String range = ex.getRequestHeaders().getFirst("Range");
			// Keeps only the digits, so "bytes=100-" gives 100. Only open-ended "bytes=N-" ranges
			// are read this way.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (range != null) {
				ranges.add(range);
			}
			// The length is fixed here as the whole tail from the offset, so the writes below must
			// add up to exactly all.length - from bytes.
			ex.sendResponseHeaders(range == null ? 200 : 206, all.length - from);
			OutputStream out = ex.getResponseBody();
			int sent = 0;
			try {
				if (range != null && hold) {
					// Half, then a byte every 0.4 s until release, so the task saves its offset (every 1.5 s) meanwhile.
					sent = (all.length - from) / 2;
					out.write(all, from, sent);
					out.flush();
					// Each 400 ms wait that ends without release sends one more byte. The loop
					// stops one byte short of the end, so the final write always has at least one
					// byte left. Once release is opened, the loop stops and the rest goes out at
					// once.
					while (!release.await(400, TimeUnit.MILLISECONDS) && sent < all.length - from - 1) {
						out.write(all, from + sent++, 1);
						out.flush();
					}
				}
				out.write(all, from + sent, all.length - from - sent);
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		// A thread pool, so one held body does not keep other requests, such as a later resume,
		// from being served.
		files.setExecutor(Executors.newCachedThreadPool());
		files.start();
		System.setProperty("http.proxyPort", String.valueOf(files.getAddress().getPort()));
	}

	/** Hands each start intent the app sent to the service, as the system does; one that stopped itself is destroyed first. */
	private void deliver() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// A service that stopped itself would be started afresh by the system, so it is
			// destroyed and a new one is built. Otherwise the running instance receives the
			// intent.
			if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
				if (service != null) {
					service.destroy();
				}
				service = Robolectric.buildService(ResumeDownloadService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** The book as its details screen holds it: fetched from the server, download URL its epub. */
	private static BookInfoVO book(String id) {
		// Uses the app's own details API, so the fields come from BookServer's details answer.
		BookInfoVO vo = BookDetailApi.fetchBookDetail(id);
		vo.setDownloadUrl(vo.getEpub());
		return vo;
	}

	/** Ops 0 for the book, as the details screen's download button sends it. */
	private void download(BookInfoVO vo) {
		// The action, the "ops" key and the "TaskVO" key are what the service reads. deliver()
		// then runs the start at once.
		Bundle extras = new Bundle();
		extras.putInt("ops", 0);
		extras.putParcelable("TaskVO", vo);
		app.startService(new Intent(app, ResumeDownloadService.class).setAction("book_download_action").putExtras(extras));
		deliver();
	}

	/** Waits until no download task runs any more. */
	private static void tasksEnded() throws Exception {
		// The test holds no handle on the task threads, so it polls every thread's stack for a
		// BookDownloadTask.call frame.
		until(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("BookDownloadTask.call")));
	}

	private int state(String id) {
		BookInfoVO row = dao.getBook(id);
		// Gives -1 when the book has no row, as after a delete.
		return row == null ? -1 : row.getDownloadState();
	}

	private long stateBroadcasts(String id, int state) {
		// Counts the state broadcasts for one book id and one state. The tests use the count to
		// check that a state was announced exactly once.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "book_download_state_change_broadcast_intent_filter".equals(i.getAction())
				&& id.equals(i.getStringExtra("id")) && i.getIntExtra("download_state", -1) == state).count();
	}

	private static File root(String name) {
		return new File(BookStoreApplication.getInstance().getRootPath(), name);
	}

	private static <T extends Activity> T open(Intent intent) throws Exception {
		// Builds whichever activity the intent names, as the system would resolve it. setup()
		// takes it through create, start and resume.
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private Intent noticeIntent(int id) {
		// The intent saved in the notice's PendingIntent, that is, what tapping the notice would
		// start.
		return shadowOf(shadowOf(notices).getNotification(id).contentIntent).getSavedIntent();
	}

	/** The download manager opened by the intent, once its list shows the given rows. */
	private ListView manager(Intent intent, int rows) throws Exception {
		assertEquals(BookDownloadDialogActivity.class.getName(), intent.getComponent().getClassName());
		BookDownloadDialogActivity manager = open(intent);
		ListView list = (ListView) manager.findViewById(R.id.mainDownloadListView);
		// The list can fill after the activity is up, so this waits for the row count.
		until(() -> list.getChildCount() == rows);
		return list;
	}

	private static View row(ListView list, int position, int id) {
		return list.getChildAt(position).findViewById(id);
	}

	@Test
	public void twoDownloadsKeepTheirOwnFilesAndOpenFromTheShelf() throws Exception {
		// The local shelf is opened before the downloads, so the test can check that a shelf
		// already showing picks up the finished books.
		BookStoreActivity home = open(new Intent(app, BookStoreActivity.class));
		home.findViewById(R.id.topBtn_bookLocal).performClick();
		GridView shelf = until(() -> (GridView) home.findViewById(R.id.homeHotContentGridView));
		// 201 ends as an unpacked folder and 101 as an epub file, as the asserts below check.
		// Their readers differ too.
		download(book("201"));
		download(book("101"));
		until(() -> state("101") == 3 && state("201") == 3);
		// The open shelf follows the state broadcast.
		until(() -> shelf.getChildCount() == 2);
		assertArrayEquals(BookServer.bookFile(BookServer.book("101")), Files.readAllBytes(root("101.epub").toPath()));
		// The magazine zip is unpacked under root/201, and the zip itself is not kept.
		assertTrue(root("201/articlelist/M201.xml").exists());
		assertFalse(root("201.zip").exists());
		assertTrue(ShadowToast.showedToast("城南旧梦下载完成") && ShadowToast.showedToast("旅行月刊下载完成"));
		// With two finished books the finish notice carries notificationType 2. In the single-book
		// tests the same notice id carries a BookID instead.
		assertEquals(2, noticeIntent(-999999).getIntExtra("notificationType", 0));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		for (int i = 0; i < 2; i++) {
			// Clicking each shelf item starts that book's reader. The reader must not finish
			// itself on start, which means it found the downloaded file.
			shelf.performItemClick(shelf.getChildAt(i), i, 0);
			Intent reader = shadowOf(app).getNextStartedActivity();
			Class<?> expected = "101".equals(reader.getStringExtra("BookID")) ? EpubActivity.class : ArticleCurlPageActivity.class;
			assertEquals(expected.getName(), reader.getComponent().getClassName());
			assertFalse(open(reader).isFinishing());
		}
	}

	@Test
	public void aMagazinesFinishNoticeOpensTheMagazineReader() throws Exception {
		download(book("201"));
		until(() -> state("201") == 3);
		// With one finished magazine, the finish notice goes straight to the magazine reader for
		// that book.
		Intent notice = noticeIntent(-999999);
		assertEquals(ArticleCurlPageActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("201", notice.getStringExtra("BookID"));
		assertFalse(open(notice).isFinishing());
	}

	@Test
	public void stoppedDownloadResumesFromItsOffset() throws Exception {
		// Both details are fetched before fileServer(). After that the proxy answers only book
		// files, and it answers any other path with 404.
		BookInfoVO first = book("102"), second = book("101");
		fileServer();
		download(first);
		until(() -> state("102") == 3);
		// One unread book: its notice opens it in the reader (which marks it read).
		Intent notice = noticeIntent(-999999);
		assertEquals("102", notice.getStringExtra("BookID"));
		assertFalse(open(notice).isFinishing());

		// From here on, ranged bodies are held, so the second download stays in progress until
		// release is opened.
		hold = true;
		download(second);
		// The .info file appears once the task has saved its offset, so the file server has served
		// part of the body by then.
		File info = new File(service.get().tmpDir, "101.info");
		until(() -> info.exists());
		// While 101 is running, the notice under its id uses the in-progress layout.
		assertEquals(R.layout.downloading_notification_layout, shadowOf(notices).getNotification(101).contentView.getLayoutId());
		// Opened as the home's download button opens it.
		ListView list = manager(new Intent(app, BookDownloadDialogActivity.class), 1);
		assertEquals(Arrays.asList("城南旧梦"), texts(list));
		assertTrue(((ProgressBar) row(list, 0, R.id.downLoadItemProgressBar)).getProgress() > 0);
		// The status button of a running row sends a pause. After deliver(), the row is in state 2
		// at once, before the task has returned.
		row(list, 0, R.id.homeBookDownloadListItemStatusBtn).performClick();
		deliver();
		assertEquals(2, state("101"));
		// Only once release is opened can the held task return. The pause must still be announced
		// only once.
		release.countDown();
		until(() -> stateBroadcasts("101", 2) == 1);
		tasksEnded();
		long offset;
		// The first long in the .info file is the saved offset, written in the same layout as the
		// next test builds by hand (offset, then total length).
		try (DataInputStream in = new DataInputStream(new FileInputStream(info))) {
			offset = in.readLong();
		}
		// The .tmp file holds at least offset bytes, so resuming from that offset skips nothing.
		assertTrue(offset > 0 && new File(service.get().tmpDir, "101.tmp").length() >= offset);

		hold = false;
		// Pressing the same button on the paused row resumes the download, this time without
		// holding.
		row(list, 0, R.id.homeBookDownloadListItemStatusBtn).performClick();
		deliver();
		until(() -> state("101") == 3);
		// Both first downloads asked for bytes=0-, and the resume asks for bytes=<saved offset>-.
		// The task sends a Range header even when it starts from zero.
		assertEquals(Arrays.asList("bytes=0-", "bytes=0-", "bytes=" + offset + "-"), ranges);
		assertArrayEquals(BookServer.bookFile(BookServer.book("101")), Files.readAllBytes(root("101.epub").toPath()));
		// 102 was opened and so is read, which leaves the resumed 101 as the notice's single book.
		assertEquals("101", noticeIntent(-999999).getStringExtra("BookID"));
	}

	@Test
	public void appStartPausesLeftDownloadsThatTheManagerResumesOrDeletes() throws Exception {
		BookInfoVO resumed = book("103"), deleted = book("104");
		fileServer();
		// A download killed half way leaves its row in state 1 and its partial files.
		File tmp = new File(BookStoreApplication.getInstance().getRootPath(), "tmp");
		tmp.mkdirs();
		for (BookInfoVO vo : Arrays.asList(resumed, deleted)) {
			vo.setDownloadState(1);
			dao.saveBook(vo);
			byte[] all = BookServer.bookFile(BookServer.book(vo.getId()));
			// Builds a left-over part by hand: the first 100 bytes in the .tmp file, and in the
			// .info file the offset 100 followed by the full length.
			Files.write(new File(tmp, vo.getId() + ".tmp").toPath(), Arrays.copyOf(all, 100));
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(tmp, vo.getId() + ".info")))) {
				out.writeLong(100);
				out.writeLong(all.length);
			}
		}
		// Running the app's start-up again must move the left-over rows from state 1 to state 2.
		app.onCreate(); // the app starts again
		assertEquals(2, state("103"));

		ListView list = manager(new Intent(app, BookDownloadDialogActivity.class), 2);
		// Row 0 is book 104, as the delete below shows, and row 1 is book 103.
		assertEquals(Arrays.asList("半夏", "春风十里"), texts(list));
		// The paused row shows the start icon, so that pressing it resumes the download.
		assertEquals(R.drawable.home_book_download_list_item_status_start,
				shadowOf(row(list, 1, R.id.homeBookDownloadListItemStatusBtn).getBackground()).getCreatedFromResId());
		row(list, 0, R.id.homeBookDownloadListItemDeleteBtn).performClick();
		deliver();
		assertNull(dao.getBook("104"));
		assertFalse(new File(tmp, "104.tmp").exists() || new File(tmp, "104.info").exists());
		// A delete removes the row and both part files, and announces state 6 once.
		assertEquals(1, stateBroadcasts("104", 6));
		until(() -> list.getChildCount() == 1);

		// The only row left is now 103. Resuming it must ask for exactly bytes=100-, the offset
		// written above.
		row(list, 0, R.id.homeBookDownloadListItemStatusBtn).performClick();
		deliver();
		until(() -> state("103") == 3);
		assertEquals(Arrays.asList("bytes=100-"), ranges);
		assertArrayEquals(BookServer.bookFile(BookServer.book("103")), Files.readAllBytes(root("103.epub").toPath()));
		// Deleting the finished download deletes its book file too.
		row(list, 0, R.id.homeBookDownloadListItemDeleteBtn).performClick();
		deliver();
		assertFalse(root("103.epub").exists());
		// The manager's close button finishes the activity.
		list.getRootView().findViewById(R.id.homeBookDownloadCloseBtn).performClick();
		assertTrue(((Activity) list.getContext()).isFinishing());
	}

	@Test
	public void unreachableFileFailsOnceAndItsNoticeOpensTheManager() throws Exception {
		BookInfoVO vo = book("105");
		// BookServer has no book at this URL and answers 404. The book's own epub URL is still in
		// vo.getEpub().
		vo.setDownloadUrl("http://files.bookstore.example/epub/none.epub");
		download(vo);
		until(() -> state("105") == 4);
		until(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals(1, stateBroadcasts("105", 4));
		// The failure leaves exactly one notification, the failure notice.
		assertEquals(1, shadowOf(notices).size());

		// The failure notice opens an activity that then starts the download manager, so the
		// manager's intent is taken from the started-activity queue.
		open(noticeIntent(105));
		ListView list = manager(shadowOf(app).getNextStartedActivity(), 1);
		assertEquals(Arrays.asList("江湖夜雨"), texts(list));
		// Retry takes the book's own file address again.
		row(list, 0, R.id.homeBookDownloadListItemStatusBtn).performClick();
		deliver();
		until(() -> state("105") == 3);
	}

	@Test
	public void leavingTheAppStopsAllDownloads() throws Exception {
		BookInfoVO vo = book("106");
		// Home is opened before fileServer(), so any requests it makes while starting still reach
		// BookServer.
		BookStoreActivity home = open(new Intent(app, BookStoreActivity.class));
		fileServer();
		hold = true;
		download(vo);
		until(() -> new File(service.get().tmpDir, "106.info").exists());
		// Back on the home screen asks for confirmation. The positive button exits the app, which
		// must stop the service and its downloads.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> home.isFinishing());
		// Passes on any intents the exit sent, so the service can stop itself.
		deliver();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Only after release can the held task end. It must then leave the row in state 2, no
		// notifications, and its .tmp file for a later resume.
		release.countDown();
		tasksEnded();
		assertEquals(2, state("106"));
		assertEquals(0, shadowOf(notices).size());
		assertTrue(new File(service.get().tmpDir, "106.tmp").exists());
	}
}
