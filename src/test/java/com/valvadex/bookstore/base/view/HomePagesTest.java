package com.valvadex.bookstore.base.view;

import static com.valvadex.bookstore.TestSupport.texts;
import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import bookserver.BookServer;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.ArticleCurlPageActivity;
import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.activity.EpubActivity;
import com.valvadex.bookstore.activity.ZhaziInfoActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 7, jobs 2-5: the home screen's pages against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BookStoreActivity activity;
	private View screen;

	@Before
	public void start() throws Exception {
		BookServer.startAsProxy();
		ImageLoader.init();
	}

	@After
	public void resetServer() {
		BookServer.reset();
	}

	private void home() {
		activity = Robolectric.buildActivity(BookStoreActivity.class, new Intent(app, BookStoreActivity.class)).setup().get();
		screen = activity.getWindow().getDecorView();
	}

	private void show(String... texts) throws Exception {
		until(() -> texts(screen).containsAll(Arrays.asList(texts)));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Opens the title popup of the shown page and picks an entry. */
	private void choose(int item) {
		click(R.id.contentTopSanjiaoText);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private void started(Class<?> cls, String id) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("BookID"));
	}

	/** Whether the drawable shows the bitmap the app decoded from book id's downloaded cover. */
	private static boolean cover(Drawable d, String id) {
		return d instanceof BitmapDrawable && ImageLoader.getCachedImage(BookServer.book(id).img)
				.equals(shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromPath());
	}

	/** Row 0 of the list shows book id's cover, and a tap opens the detail screen cls for it. */
	private void firstRow(ListView list, Class<?> cls, String id) throws Exception {
		View row = list.getChildAt(0);
		until(() -> cover(((ImageView) row.findViewById(R.id.home_book_image_view)).getBackground(), id));
		row.findViewById(R.id.list_item_container).performClick();
		started(cls, id);
	}

	private static void scrollToEnd(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Scrolls to the end page by page (5 books a page) until the list holds total books and no footer. */
	private static void pageThrough(ListView list, int total) throws Exception {
		for (int n = 10; n < total + 5; n += 5) {
			final int want = Math.min(n, total);
			scrollToEnd(list);
			until(() -> inner(list).getCount() == want);
		}
		assertEquals(0, list.getFooterViewsCount());
	}

	private static Adapter inner(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void noBooksIn(int id) {
		for (BookServer.Book b : BookServer.data.books) {
			b.lists.remove(Integer.valueOf(id));
		}
	}

	private static void allBooksIn(int id) {
		for (BookServer.Book b : BookServer.data.books) {
			if (b.filetype == 0 && !b.lists.contains(id)) {
				b.lists.add(id);
			}
		}
	}

	/** Page 0: list 1, a row, paging up to its total (7) and no further; the popup switches to list 2. */
	@Test
	public void recommendListsPageUntilTotalAndSwitch() throws Exception {
		home();
		show("新书推荐", "城南旧梦");
		ListView list = (ListView) activity.findViewById(R.id.homeHotContentListView);
		firstRow(list, BookInfoActivity.class, "101");
		pageThrough(list, 7);
		HotBookView page = ((HotBookAdapter) inner(list)).owner;
		scrollToEnd(list);
		assertEquals(2, page.page);

		choose(R.id.home_HotListPopClick2);
		show("编辑推荐", "无声证人");
		assertFalse(texts(screen).contains("城南旧梦"));
	}

	/** Page 1: ranking 4 (every book) pages to its end and stops; the popup switches to 8. */
	@Test
	public void rankingsPageAndSwitch() throws Exception {
		allBooksIn(4);
		BookServer.book("102").isbuy = true; // bought, with no local record
		home();
		click(R.id.bangdan);
		show("新浪小说热门", "城南旧梦");
		ListView list = (ListView) activity.findViewById(R.id.homeHotContentListView);
		HotBookPanel page = ((RecommendAdapter) inner(list)).owner;
		pageThrough(list, 16);
		scrollToEnd(list);
		assertEquals(4, page.page);

		choose(R.id.home_HotListPopClick5);
		show("晋江文学热门", "长安十二时辰考", "山居笔记");
		firstRow(list, BookInfoActivity.class, "107");
	}

	/** An empty ranking leaves no crash, and choosing another ranking then shows it. */
	@Test
	public void emptyRankingThenSwitch() throws Exception {
		noBooksIn(4);
		home();
		click(R.id.bangdan);
		until(() -> activity.findViewById(R.id.waitLoadingLayout).isShown());
		assertEquals(0, ((ListView) activity.findViewById(R.id.homeHotContentListView)).getChildCount());
		choose(R.id.home_HotListPopClick2);
		show("起点中文热门", "夜行列车", "无声证人");
	}

	/** An empty first list takes its wait layer away. */
	@Test
	public void emptyRecommendListEndsLoading() throws Exception {
		noBooksIn(1);
		home();
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BookLoadThread));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.findViewById(R.id.waitLoadingLayout).isShown());
	}

	/** Page 2: category 11 (every book) pages; the magazines; rows open by filetype; Back returns. */
	@Test
	public void categoriesOpenListsAndBackReturns() throws Exception {
		allBooksIn(11);
		BookServer.book("102").isbuy = true; // bought, with no local record
		home();
		click(R.id.fenlei);
		click(R.id.type_gridview_img1);
		show("都市言情", "城南旧梦");
		ListView list = (ListView) activity.findViewById(R.id.homeTypeContentListView);
		firstRow(list, BookInfoActivity.class, "101");
		pageThrough(list, 16);
		back();
		assertTrue(activity.findViewById(R.id.type_gridview_img1).isShown());

		click(R.id.zhazhiBtn);
		show("杂志", "旅行月刊", "生活周刊");
		firstRow(list, ZhaziInfoActivity.class, "201");
		back();
		assertTrue(activity.findViewById(R.id.type_gridview_img1).isShown());
		assertTrue(activity.findViewById(R.id.midBttonView).isShown());
	}

	/** An empty category, Back, then the magazines: they show, with no crash. */
	@Test
	public void emptyCategoryThenMagazines() throws Exception {
		noBooksIn(11);
		home();
		click(R.id.fenlei);
		click(R.id.type_gridview_img1);
		until(() -> activity.findViewById(R.id.waitLoadingLayout).isShown());
		back();
		click(R.id.zhazhiBtn);
		show("杂志", "旅行月刊", "生活周刊");
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Page 3: downloaded books with covers, opened by file type, removed by long press; the guesses. */
	@Test
	public void shelfShowsDownloadedBooks() throws Exception {
		BookDao dao = new BookDao(new DatabaseHelper(app));
		dao.saveBook(downloaded("101"));
		dao.saveBook(downloaded("201"));
		home();
		click(R.id.topBtn_bookLocal);
		show("旅行月刊", "城南旧梦", "春风十里", "江湖夜雨", "无声证人");
		GridView grid = (GridView) activity.findViewById(R.id.homeHotContentGridView);
		until(() -> cover(((ImageView) grid.getChildAt(1).findViewById(R.id.bookshelf_griditem_top_bg)).getDrawable(), "101"));
		assertTrue(cover(activity.findViewById(R.id.caiListImage1).getBackground(), "103"));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		started(ArticleCurlPageActivity.class, "201");
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		started(EpubActivity.class, "101");
		click(R.id.caiListImage1);
		started(BookInfoActivity.class, "103");

		grid.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !texts(screen).contains("城南旧梦"));
		assertTrue(texts(screen).contains("旅行月刊"));
		assertNull(dao.getBook("101"));
	}

	/** A book as the download service leaves it (state 3). */
	private static BookInfoVO downloaded(String id) {
		BookServer.Book b = BookServer.book(id);
		BookInfoVO vo = new BookInfoVO();
		vo.setId(id);
		vo.setTitile(b.title);
		vo.setImg(b.img);
		vo.setFiletype(b.filetype);
		vo.setDownloadState(3);
		return vo;
	}
}
