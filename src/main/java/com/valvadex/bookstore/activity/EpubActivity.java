/*
 * Shows an EPUB book page by page for the book whose id arrives in the intent extra "BookID".
 * Pages are drawn into two full-screen bitmaps that a PageWidget displays. onCreate loads the book
 * record from the local database, stops if its file is missing, and starts an EpubLoader thread.
 * Worker threads do the slow work and post Runnables to handler for UI changes. loadReaderSettings
 * copies the saved font size, colour, brightness, screen-off time and reading position into
 * fields. The options menu opens catalog, font, brightness and screen-off popups. Brightness and
 * screen-off timeout are written to system settings, applied again in onResume and restored in
 * onDestroy, which also saves the reading position.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.base.epub.model.CatalogItem;
import com.valvadex.bookstore.base.epub.model.DataStore;
import com.valvadex.bookstore.base.view.PageWidget;
import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.util.PageRenderer;
import com.valvadex.bookstore.util.ShareHelper;
import com.valvadex.bookstore.vo.AdVO;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.CatalogVO;
import com.valvadex.bookstore.vo.SettingsVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图书阅读页面
 * 
 */
public class EpubActivity extends Activity {

	/* book dao */
	BookDao bookManager;

	/* data store */
	DataStore dataStore;
	/* reader */
	PageRenderer reader;
	/* local file path */
	String localEpubPath = "";
	/**
	 * Text colour from the saved settings, as an ARGB int; loadReaderSettings also uses it to
	 * choose the page background bitmap.
	 */
	int textColor;
	/* current font size */
	int textSize = 20;
	/**
	 * Chapter index and, on the next line, character offset of the saved reading position, copied
	 * from the book record in loadReaderSettings; onDestroy saves the renderer's current values
	 * instead of these fields.
	 */
	int chapterIndex = 0;
	int readPos = 0;
	/* bought state read with the saved progress; the detail fetched later does not change it */
	boolean boughtState;

	/**
	 * Reader settings from BookDao; null until loadReaderSettings runs, so any code that reads it
	 * must run after that.
	 */
	SettingsVO settings;
	List<CatalogItem> dataList;

	/* Front/back bitmap */
	Bitmap frontBitmap;
	/**
	 * Both page bitmaps are screen-sized ARGB_8888, so each costs width × height × 4 bytes, e.g.
	 * 1080 × 1920 × 4 ≈ 8.3 MB; they are created in onCreate and recycled in onDestroy.
	 */
	Bitmap backBitmap;
	PageWidget pageWidget;
	/**
	 * Canvases bound to frontBitmap and backBitmap; drawing through them changes the pictures the
	 * PageWidget was given in onCreate.
	 */
	Canvas frontCanvas;
	Canvas backCanvas;

	/* screen width and height */
	int screenWidth;
	/**
	 * Pixel size of the default display, taken once in onCreate; the popups compare width with
	 * height to pick a portrait or landscape size.
	 */
	int screenHeight;

	// screen timeout dialog
	PopupWindow timeoutPopup;

	// payment dialog
	PayChooserDialog payDialog;

	// promo dialog
	Dialog promoDialog;

	// catalog dialog
	Dialog catalogDialog;

	private ListView catalogList;

	/* inflater */
	LayoutInflater inflater;

	/* book ad info */
	AdVO ad;

	/* book info */
	BookInfoVO book;

	/* book list */
	ArrayList<BookInfoVO> bookList;

	/* loading dialog */
	ProgressDialog loadingDialog;

	/* catalog vo list */
	ArrayList<CatalogVO> catalogs;

	/* catalog list adapter */
	private CatalogAdapter catalogAdapter;

	/**
	 * Opened in onCreate to back BookDao and closed as the last step of onDestroy.
	 */
	private DatabaseHelper dbHelper;

	/* reader background */
	Bitmap background;
	/**
	 * System screen-off timeout read at load (-1 until then). onResume writes it back when no
	 * reader timeout is chosen (screenOffTimes is 0), and onDestroy on leaving.
	 */
	int savedScreenOffTimeout = -1;

	/* promo types */
	String[] promoTypes = { "ad", "buy", "recommend" };

	/* passed bookId */
	String bookId = "";

	/* dialogs */
	private PopupWindow brightnessPopup;
	private PopupWindow fontPopup;

	/**
	 * 利用系统API读取系统当前屏幕亮度
	 * 
	 * @return
	 */
	final int readBrightness() {
		// getInt without a default throws when the value is missing; the catch then leaves 0 as
		// the result.
		ContentResolver contentResolver = this.getContentResolver();
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return brightness;
	}

	/**
	 * Every match of keyword gets red colour and 1.5 times the text size. keyword is compiled as a
	 * regular expression, so characters such as . or + in it act as pattern syntax. Example: text
	 * "现价:￥12" with keyword "￥12" marks characters 3 to 5 (end 6 is exclusive).
	 */
	private static SpannableString highlightText(String text, String keyword) {
		SpannableString span = new SpannableString(text);
		Pattern p = Pattern.compile(keyword);
		Matcher m = p.matcher(span);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			span.setSpan(new ForegroundColorSpan(Color.RED), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			float size = 1.5f;
			span.setSpan(new RelativeSizeSpan(size), start, end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		}
		return span;
	}

	/* saved reading brightness */
	int brightnessLevel = 0;

	void setBrightness(int brightness) {
		// Writes the level to the system setting, then reads it back, with -1 if it is missing, so
		// the window uses what the system actually holds.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		int tmpInt = Settings.System
				.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						-1);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// The window gets the value divided by 100 only when the result is in (0, 1]: 50 gives 0.5
		// and 100 gives 1.0, while 0, -1 or anything above 100 leaves the window brightness as it
		// was.
		float tmpFloat = (float) tmpInt / 100;
		if (0 < tmpFloat && tmpFloat <= 1) {
			wl.screenBrightness = tmpFloat;
		}
		getWindow().setAttributes(wl);
	}

	/**
	 * Refreshes book from the server when online, off the UI thread (the loader and the reload
	 * and catalog threads call it before they post). With no network, or a null fetch result, the
	 * existing book is kept.
	 */
	final void refreshBook() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			BookInfoVO fetched = BookDetailApi.fetchBookDetail(bookId);
			if (fetched != null) {
				book = fetched;
			}
		}
	}

	/* delay the action by 500 ms through the handler */
	static void postDelayedAction(EpubActivity activity) {
		// Runs DismissLoadingRunnable on the handler 500 ms from now.
		activity.handler.postDelayed(new DismissLoadingRunnable(activity), 500L);
	}

	/**
	 * System brightness read with the reader settings; onDestroy writes it back once
	 * savedScreenOffTimeout shows the settings were read.
	 */
	int originalBrightness = 0;

	/**
	 * init/ repaint 页面
	 */
	final synchronized void showLoading() {
		// Together with synchronized, this check means that while a loading dialog is up,
		// including the one onCreate shows, further calls return at once and start no second
		// ReloadPagesRunnable.
		if (loadingDialog == null || !loadingDialog.isShowing())
			loadingDialog = ProgressDialog.show(EpubActivity.this, null,
					"正在加载...", true);
		else
			return;
		new Thread(new ReloadPagesRunnable(this)).start();
	}

	/**
	 * 设置屏幕休眠时间
	 * 
	 * @param value
	 */
	final void setScreenOffTimeout(int value) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选定屏幕休眠时间后关闭弹窗（时间已由各选项的监听器写入系统设置并保存）
	 */
	final void updateScreenOff() {
		if (timeoutPopup != null && timeoutPopup.isShowing()) {
			timeoutPopup.dismiss();
		}
	}

	/**
	 * 高亮屏幕休眠时间的对应选项
	 * 
	 * @param iconViews
	 * @param index
	 */
	static void updateTimeoutIcons(ImageView[] iconViews, int index) {
		// Indexes 0 to 2 pick the first three icons. Any other value falls into the last branch,
		// which uses iconViews[index], so it must be 3 for the four-element array. Each branch
		// gives the chosen slot its own drawable and resets the other three.
		if (index == 0) {
			iconViews[index].setImageResource(R.drawable.min12);
			iconViews[1].setImageResource(R.drawable.min52);
			iconViews[2].setImageResource(R.drawable.min152);
			iconViews[3].setImageResource(R.drawable.forever2);
		} else if (index == 1) {
			iconViews[index].setImageResource(R.drawable.min5);
			iconViews[0].setImageResource(R.drawable.min1);
			iconViews[2].setImageResource(R.drawable.min152);
			iconViews[3].setImageResource(R.drawable.forever2);
		} else if (index == 2) {
			iconViews[index].setImageResource(R.drawable.min15);
			iconViews[0].setImageResource(R.drawable.min1);
			iconViews[1].setImageResource(R.drawable.min52);
			iconViews[3].setImageResource(R.drawable.forever2);
		} else {
			iconViews[index].setImageResource(R.drawable.forever1);
			iconViews[0].setImageResource(R.drawable.min1);
			iconViews[1].setImageResource(R.drawable.min52);
			iconViews[2].setImageResource(R.drawable.min152);
		}
	}

	/**
	 * Reader's chosen screen-off time in milliseconds, from the settings; 0 means none chosen.
	 */
	int screenOffTimes = 0;

	/**
	 * 读取当前屏幕休眠时间
	 * 
	 * @return
	 */
	final int readScreenOffTimeout() {
		// Returns 0 when the setting cannot be read. That 0 differs from the -1 sentinel in
		// savedScreenOffTimeout, so onDestroy will then write 0 back.
		int val = 0;
		try {
			val = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception exption) {

		}
		return val;
	}

	/* read the reader settings and background, then notify the handler */
	static void loadReaderSettings(EpubActivity activity) {
		// The worker thread starts before the fields below are filled. The collected settings are
		// applied later on the handler through RefreshProgressRunnable.
		new PromoLoadThread(activity).start();
		activity.settings = activity.bookManager.getSettings();
		activity.savedScreenOffTimeout = activity.readScreenOffTimeout();
		activity.screenOffTimes = activity.settings.getScreenOffTimes();
		activity.originalBrightness = activity.readBrightness();
		activity.brightnessLevel = activity.settings.getScreenlight();
		activity.textSize = activity.settings.getTextSize();
		// Position and bought flag come from book as it stands at this call; if refreshBook has
		// already swapped in a fetched copy, that copy's values are used.
		activity.chapterIndex = activity.book.getChaptersIndex();
		activity.readPos = activity.book.getReadPos();
		activity.boughtState = activity.book.isIsbuy();
		activity.textColor = activity.settings.getTextColor();
		// Only the text colour rgb(74, 69, 57) selects reader_bg1; any other colour selects
		// reader_bg2. In both branches the old background is recycled before the new one is
		// decoded, and the isRecycled check avoids recycling it twice.
		if (activity.textColor == Color.rgb(74, 69, 57)) {
			if (activity.background != null && !activity.background.isRecycled()) {
				activity.background.recycle();
			}
			activity.background = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.reader_bg1);
		} else {
			if (activity.background != null && !activity.background.isRecycled()) {
				activity.background.recycle();
			}
			activity.background = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.reader_bg2);
		}
		activity.handler.post(new RefreshProgressRunnable(activity));
	}

	/**
	 * Created during construction, so threads started from onCreate onward can already post to it.
	 */
	Handler handler = new EpubBoughtHandler(this);

	/**
	 * Returns early while a promo dialog is showing, so this method keeps at most one on screen.
	 * The "ad" branch needs ad to be set, and the "buy" branch needs book.
	 */
	public final synchronized void showPromo(String promoType) {

		if (promoDialog != null && promoDialog.isShowing()) {
			return;
		} else if (promoTypes[0].equals(promoType)) {
			View promoView = inflater.inflate(R.layout.advertisement, null);
			ImageView iv_readmore = (ImageView) promoView
					.findViewById(R.id.readmore);
			ImageView iv_img_icon_bg = (ImageView) promoView
					.findViewById(R.id.img_icon_bg);
			// 原价
			TextView tv_xprice = (TextView) promoView.findViewById(R.id.yprice);
			// 现价
			TextView tv_newprice = (TextView) promoView
					.findViewById(R.id.xprice);
			// text1
			TextView tv_text1 = (TextView) promoView.findViewById(R.id.zhekou);
			// 抢购
			ImageView qiangGou = (ImageView) promoView
					.findViewById(R.id.qianggouBtn);

			// The cover loads on its own thread with the target ImageView, so the dialog is shown
			// without waiting for the image.
			new Thread(new CoverLoadRunnable(this, iv_img_icon_bg)).start();

			iv_readmore.setOnClickListener(new DismissPopupClickListener(this));

			qiangGou.setOnClickListener(new BuyNowClickListener(this));

			String str_yprice = "原价：" + ad.getYprice();
			String str_newprice = "现价:￥" + ad.getXprice();
			// The "**" placeholder in the ad text is replaced by the discount, which is then
			// highlighted. Example: "** off" with discount "8" gives "8 off", with "8" in red at
			// 1.5 times size.
			String text1 = ad.getText1().replace("**", ad.getZhe());
			SpannableString spanString = new SpannableString(str_yprice);
			StrikethroughSpan span = new StrikethroughSpan();
			// The strikethrough covers the whole string, label included.
			spanString.setSpan(span, 0, spanString.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_xprice.setText(spanString);
			tv_text1.setText(highlightText(text1, ad.getZhe()));
			tv_newprice.setText(highlightText(str_newprice,
					"￥" + ad.getXprice()));
			promoDialog = new Dialog(this, R.style.FullHeightDialog);
			promoDialog.setContentView(promoView);
			promoDialog.show();
		} else if (promoTypes[1].equals(promoType)) {
			View promoView = inflater.inflate(R.layout.book_buy, null);
			ImageView img_icon_bg = (ImageView) promoView
					.findViewById(R.id.img_icon_bg);
			TextView textView = (TextView) promoView.findViewById(R.id.text);
			String text = (String) textView.getText();
			// The template text from the layout is filled in two steps: "**" becomes "￥price元",
			// then every "name" becomes the title. Because the price goes in first, a "**" inside
			// a title is left as is. Example: price 9.9 gives "￥9.9元", which is then highlighted.
			String textStr = text.replace("**", "￥" + book.getPrice() + "元");
			String intro = textStr.replace("name", book.getTitile());
			textView.setText(highlightText(intro, "￥" + book.getPrice() + "元"));

			new Thread(new BookCoverLoadRunnable(this, img_icon_bg)).start();

			ImageView buy_btn = (ImageView) promoView.findViewById(R.id.buy_btn);
			buy_btn.setOnClickListener(new ShowDialogClickListener(this));

			promoDialog = new Dialog(this, R.style.FullHeightDialog);
			promoDialog.setContentView(promoView);
			promoDialog.show();
		} else if (promoTypes[2].equals(promoType)) {
			View promoView = inflater.inflate(R.layout.book_recommend, null);
			// 获得GridView实例
			GridView gridview = (GridView) promoView
					.findViewById(R.id.recommend);
			// Both the click listener and the adapter are given the activity.
			gridview.setOnItemClickListener(new BookItemClickListener(this));

			// 为GridView绑定适配器
			gridview.setAdapter(new BookShelfGridAdapter(this));
			promoDialog = new Dialog(this, R.style.FullHeightDialog);
			promoDialog.setContentView(promoView);
			promoDialog.show();
		} else {
			View promoView = null;
			promoDialog = new Dialog(this, R.style.FullHeightDialog);
			promoDialog.setContentView(promoView);
			promoDialog.show();
		}
	}

	/**
	 * Epub Reader页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_content);
		// 数据库dao初始化
		dbHelper = new DatabaseHelper(this);
		bookManager = new BookDao(dbHelper);
		bookId = getIntent().getStringExtra("BookID");
		// The book is marked as last read before its record is loaded.
		bookManager.markLastRead(bookId);
		book = bookManager.getBook(bookId);
		localEpubPath = book.getLocalEpub();
		// The null check avoids constructing a File from a null path.
		if (!(new File(localEpubPath == null ? "" : localEpubPath)).exists()) {
			Toast.makeText(EpubActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
			// Finishing here returns before any bitmap, widget or loader is created. reader stays
			// null and savedScreenOffTimeout stays -1, so onDestroy leaves the system settings
			// alone, and its catch handles the failed reader call.
			finish();
			return;
		}
		// Shown before the loader starts, so showLoading sees it and does nothing while it is up.
		loadingDialog = ProgressDialog.show(EpubActivity.this, null, "图书加载中...",
				true);

		inflater = LayoutInflater.from(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		backBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);

		pageWidget = (PageWidget) this.findViewById(R.id.pagewiget);

		frontCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(backBitmap);

		// The widget gets both bitmaps before the touch listener and loader start, so anything
		// drawn into the canvases reaches it.
		pageWidget.setPages(frontBitmap, backBitmap);

		pageWidget.setOnTouchListener(new PageTouchListener(this));

		// Started last, once every field set in onCreate is ready.
		new EpubLoader(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Menu.FIRST is 1, so the item ids are 1, 3, 2, 5 and 6. They match the catalog, font,
		// brightness, screen-off and quit cases of onOptionsItemSelected, and the order arguments
		// 1 to 5 set the display order.
		menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.mulu).setIcon(
				R.drawable.mulu);
		menu.add(Menu.FIRST, 3, 2, R.string.zihao).setIcon(R.drawable.ziti);
		menu.add(Menu.FIRST, Menu.FIRST + 1, 3, R.string.liangdu).setIcon(
				R.drawable.taiyang);
		menu.add(Menu.FIRST, 5, 4, R.string.beiguang).setIcon(
				R.drawable.beiguang);
		menu.add(Menu.FIRST, 6, 5, R.string.quit).setIcon(
				R.drawable.quit);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The system's brightness and timeout, read with the reader settings, are written back on
		// leaving.
		if (savedScreenOffTimeout != -1) {
			setBrightness(originalBrightness);
			setScreenOffTimeout(savedScreenOffTimeout);
		}

		try {
			// If reader is null, the exception skips the rest of this block, recycling included;
			// the catch lets onDestroy go on to close dbHelper.
			book.setChaptersIndex(reader.getChapterIndex());
			book.setReadPos(reader.getCharOffset());
			bookManager.updateReadProgress(book);

			if (frontBitmap != null && !frontBitmap.isRecycled()) {

				frontBitmap.recycle();
			}
			if (backBitmap != null && !backBitmap.isRecycled()) {
				backBitmap.recycle();
			}
			if (background != null && !background.isRecycled()) {
				background.recycle();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Closed only after the progress write above.
		if (dbHelper != null)
			dbHelper.close();
	}

	/**
	 * 点击菜单栏时处理对应功能 包括打开目录、设置字号、设置亮度和背景、分享、设置屏幕休眠时间、退出
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: // catalog
			View catalogView = inflater.inflate(R.layout.catalog, null);

			catalogList = (ListView) catalogView
					.findViewById(R.id.catalog_listView1);

			// 设置按下列表项的背景色为透明
			catalogList.setCacheColorHint(Color.TRANSPARENT);
			// 去除分隔线
			catalogList.setDividerHeight(0);

			catalogAdapter = new CatalogAdapter(this);
			catalogList.setAdapter(catalogAdapter);
			// Scrolls the list to the current chapter; this needs reader to be loaded.
			catalogList.setSelection(this.reader.getChapterIndex());

			catalogList
					.setOnItemClickListener(new CatalogItemClickListener(this));
			catalogDialog = new Dialog(EpubActivity.this,
					R.style.CatalogDialog);
			catalogDialog.setContentView(catalogView);
			catalogDialog.show();
			break;
		case 2:
			final View brightnessView = inflater.inflate(R.layout.setscreenlight, null, false);
			brightnessPopup = new PopupWindow(brightnessView, LayoutParams.FILL_PARENT, 260, true);
			// Portrait popups keep full width at a fixed height of 260 px; landscape ones are 450
			// × 200 px.
			if (screenWidth < screenHeight)
				brightnessPopup.update(0, 0, LayoutParams.FILL_PARENT, 260);
			else
				brightnessPopup.update(0, 0, 450, 200);

			// 使其聚集
			brightnessPopup.setFocusable(true);
			// 设置允许在外点击消失
			brightnessPopup.setBackgroundDrawable(new BitmapDrawable());
			Button buttonBaiTian = (Button) brightnessView.findViewById(R.id.baitian_button2);
			Button buttonYeWan = (Button) brightnessView.findViewById(R.id.yewan_button1);
			buttonBaiTian.setOnClickListener(new BackgroundOneClickListener(this));
			buttonYeWan.setOnClickListener(new BackgroundTwoClickListener(this));

			SeekBar seekBar = (SeekBar) brightnessView.findViewById(R.id.sBar);
			// The range 0 to 100 matches setBrightness, whose window update accepts only 1 to 100;
			// the bar starts at the current system brightness.
			seekBar.setMax(100);	
			seekBar.setProgress(readBrightness());
			seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
			brightnessPopup.showAtLocation(brightnessView, Gravity.BOTTOM, 0, 0);
			break;
		case 3:
			View fontView = inflater.inflate(R.layout.setfont, null, false);
			ImageView enlageFont = (ImageView) fontView.findViewById(R.id.pantograph);
			ImageView lessenFont = (ImageView) fontView.findViewById(R.id.lessen);
			enlageFont.setOnClickListener(new FontSizeUpListener(this));
			lessenFont.setOnClickListener(new FontSizeDownListener(this));
			fontPopup = new PopupWindow(fontView, LayoutParams.FILL_PARENT, 100, true);
			if (screenWidth < screenHeight)
				fontPopup.update(0, 0, LayoutParams.FILL_PARENT, 150);
			else
				fontPopup.update(0, 0, 450, 150);

			// 使其聚集
			fontPopup.setFocusable(true);
			// 设置允许在外点击消失
			fontPopup.setBackgroundDrawable(new BitmapDrawable());
			fontPopup.showAtLocation(fontView, Gravity.BOTTOM, 0, 0);

			break;
		case 4:
			ShareHelper shareHelper = new ShareHelper(this);
			// The loader is initialised before the cached cover is requested for the share.
			ImageLoader.init();
			shareHelper.share("我正在看《" + book.getTitile() + "》，感觉很精彩，分享给大家。", ImageLoader.getCachedImage(book.getImg()));
			break;
		case 5:
			View beiGuangView = inflater.inflate(R.layout.beiguang, null);
			timeoutPopup = new PopupWindow(beiGuangView,
					LayoutParams.FILL_PARENT, 200, true);
			if (screenWidth < screenHeight)
				timeoutPopup.update(0, 0, LayoutParams.FILL_PARENT, 200);
			else
				timeoutPopup.update(0, 0, 450, 200);

			ImageView one = (ImageView) beiGuangView
					.findViewById(R.id.popupwindow_ImageView01);
			ImageView two = (ImageView) beiGuangView
					.findViewById(R.id.popupwindow_ImageView02);
			ImageView three = (ImageView) beiGuangView
					.findViewById(R.id.popupwindow_ImageView03);
			ImageView four = (ImageView) beiGuangView
					.findViewById(R.id.popupwindow_ImageView04);
			ImageView[] iconViews = new ImageView[] { one, two, three, four };

			/** 初始化背光效果默认设置 */
			if (screenOffTimes == 5 * 60 * 1000) {
				updateTimeoutIcons(iconViews, 1);
			} else if (screenOffTimes == 15 * 60 * 1000) {
				updateTimeoutIcons(iconViews, 2);
			} else if (screenOffTimes == 1 * 60 * 1000) {
				updateTimeoutIcons(iconViews, 0);
			} else {
				updateTimeoutIcons(iconViews, 3);
			}

			// Each listener gets the shared icon array so it can mark its own choice.
			one.setOnClickListener(new ScreenOffOneMinuteListener(this,
					iconViews));
			two.setOnClickListener(new ScreenOffFiveMinuteListener(this,
					iconViews));
			three.setOnClickListener(new ScreenOffFifteenMinuteListener(this,
					iconViews));
			four.setOnClickListener(new ScreenOffNeverListener(this, iconViews));
			// 使其聚集
			timeoutPopup.setFocusable(true);
			// 设置允许在外点击消失
			timeoutPopup.setBackgroundDrawable(new BitmapDrawable());
			timeoutPopup.showAtLocation(beiGuangView, Gravity.BOTTOM, 0, 0);
			break;
		case 6:
			this.finish();
			break;
		default:
			break;
		}
		// The result of super is returned for every item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brightness and timeout are system-wide, so they are applied again each time the reader
		// returns to the foreground, once the loader has read them (RefreshProgressRunnable
		// applies them the first time).
		if (reader != null) {
			setBrightness(brightnessLevel);
			// 0 means no reader timeout, so the system value captured at load is written back; -1
			// means the settings were never read, and nothing is written.
			if (screenOffTimes != 0)
				setScreenOffTimeout(screenOffTimes);
			else if (savedScreenOffTimeout != -1)
				setScreenOffTimeout(savedScreenOffTimeout);
		}
		// Same window update as in setBrightness. It runs even before reader exists, so the window
		// follows the current system brightness.
		int tmpInt = Settings.System
				.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						-1);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		float tmpFloat = (float) tmpInt / 100;
		if (0 < tmpFloat && tmpFloat <= 1) {
			wl.screenBrightness = tmpFloat;
		}
		getWindow().setAttributes(wl);
	}

}
