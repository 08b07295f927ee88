/*
 * Shows a book as page-curl pages: page 0 is the cover and page k shows article k-1 of the list
 * loaded for the book. onCreate looks up the book by the "BookID" extra, finds its unpacked folder
 * and magazine id, builds one image path per page, and sets up the CurlView with a page provider,
 * prefs store, handler and music intent. Volume keys, taps and buttons turn pages, open the
 * article content screen or the catalog, or go back to the book store. showPage keeps the title,
 * button image and "n/m" counter in step and saves the page under magId + "index". Two flags and
 * two static timestamps, shared with CurlContainerLayout, hold off repeated turns and jumps for
 * 300 ms.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.base.curlpage.CurlView;
import com.valvadex.bookstore.util.ArticleUtils;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.util.PrefsStore;
import com.valvadex.bookstore.service.MusicService;
import com.valvadex.bookstore.vo.ArticleVO;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.MagazineVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ArticleCurlPageActivity extends Activity implements
		OnClickListener {
	/**
	 * Before this screen starts another one, the curl view is given the current index, so it shows
	 * the same page on return.
	 */
	private CurlView curlView;

	private TextView titleText;
	/**
	 * Shows "page/total", where the total counts the cover plus every article.
	 */
	TextView pageText;
	private String magName;
	private String currentTitle;
	/**
	 * Name of the first entry in the articlelist folder, without its extension; it is the id for
	 * loadArticles and the prefix of the page key in pageStore.
	 */
	private String magId;
	private FrameLayout clickLayout;
	private Button nextButton;
	private Button backButton;
	private LinearLayout catalogLayout;
	ImageView catalogImage;
	
	/**
	 * Current page: 0 is the cover and k maps to articles.get(k - 1).
	 */
	int index = 0;
	private Intent musicIntent;
	/**
	 * Set only from the "flag" extra in onNewIntent; when it is 400, Back from an article reopens
	 * the catalog.
	 */
	private int flag = 0;
	private String storagePath;
	private MagazineVO magazine;
	private String bookId;
	/**
	 * Set false by openArticleContent; a runnable is posted 300 ms later.
	 */
	boolean canNavigate = true;
	/**
	 * Set false on each volume-key turn; a runnable is posted 300 ms later.
	 */
	boolean canScroll = true;
	private int screenHeight;
	private int screenWidth;

	private PrefsStore pageStore;

	private DatabaseHelper dbHelper;

	private BookDao bookDao;

	private BookInfoVO bookInfo;

	/**
	 * Local epub path with its last extension cut off; for example "/x/book.epub" becomes
	 * "/x/book".
	 */
	private String filePath = "";

	ArrayList<ArticleVO> articles;
	/**
	 * One image path per page, with the cover first, so its size is articles.size() + 1.
	 */
	ArrayList<String> coverPaths;

	/**
	 * curlView跳转articlecontent的时候，防止跳转过程中允许再次跳转，
	 * 意味着允许turnStartTime在未绘制跳转时被赋值，加上时间延迟，防止此现象，
	 */
	public static long turnStartTime = 0;
	/**
	 * CurlContainerLayout sets this on each touch it passes on; openArticleContent needs more than
	 * 300 ms since then, and a value of 0 always passes.
	 */
	public static long lastTouchTime = 0;
	/**
	 * The same handler is given to the curl view and takes the delayed runnables.
	 */
	private Handler handler = new CurlPageHandler(this);

	/**
	 * A null root path makes onCreate skip the list setup and makes onResume skip its refresh.
	 */
	private String getStoragePath() {
		return ((BookStoreApplication) getApplication()).getRootPath();
	}

	// 翻页300ms后才允许再次翻页
	static void delayCurlPage(ArticleCurlPageActivity activity) {
		activity.canScroll = true;
	}

	// 跳转文章内容300ms后才允许再次跳转
	static void refreshCurlPage(ArticleCurlPageActivity activity) {
		activity.canNavigate = true;
	}
	
	/**
	 * The jump runs only when canNavigate is true and the touch-time check passes. Stamping
	 * turnStartTime makes CurlContainerLayout swallow touches for the next 300 ms, and canNavigate
	 * stays false until the posted runnable runs.
	 */
	private void openArticleContent() {
		if (canNavigate
				&& System.currentTimeMillis() - lastTouchTime > 300) {
			lastTouchTime = 0;
			turnStartTime = System.currentTimeMillis();
			canNavigate = false;
			Intent intent = new Intent();
			intent.setClass(ArticleCurlPageActivity.this,
					ArticleContentViewPageActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("articleAllID", articles);
			bundle.putParcelable("MagVO", magazine);

			bundle.putInt("index", index);
			bundle.putString("id", bookId);
			// 303 is the flag value this screen sends with both the content and catalog intents
			// from article pages.
			bundle.putInt("flag", 303);
			intent.putExtras(bundle);

			curlView.setCurrentIndex(index);
			startActivity(intent);
			handler.postDelayed(new CurlRefreshRunnable(this), 300);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 音量键用于前后翻篇，返回键回到书店、目录或封面。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the article list failed to load, every key gets the default handling.
		if (this.articles == null) {
			return super.onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Page 0 is the cover, so there is nothing before it. A press during the 300 ms
				// lock is still consumed, but does nothing.
				if (this.index != 0) {
					if (canScroll) {
						canScroll = false;
						curlView.previousPage();
						handler.postDelayed(new CurlDelayRunnable(this), 300);
					}
					return true;
				} else {
					Toast.makeText(this, "当前是第一篇", Toast.LENGTH_SHORT).show();
					return true;
				}
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// The last page index equals articles.size() because the cover shifts articles by
				// one; with 5 articles the pages are 0 to 5.
				if (this.index != articles.size()) {
					if (canScroll) {
						canScroll = false;
						curlView.nextPage();
						handler.postDelayed(new CurlDelayRunnable(this), 300);
					}
					return true;
				} else {
					Toast.makeText(this, "当前是最后一篇", Toast.LENGTH_SHORT)
							.show();
					return true;
				}
			case KeyEvent.KEYCODE_BACK: {
				// Back on the cover leaves for the book store; the break then passes the key on to
				// the default handling after finish.
				if (index == 0) {
					curlView.setCurrentIndex(0);
					this.backToBookStore();
					break;
				} else if (this.flag == 400) {
					Intent intent = new Intent(
							ArticleCurlPageActivity.this,
							ArticleCatalogActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					bundle.putString("magId", this.magId);
					bundle.putString("id", bookId);
					bundle.putInt("flag", 303);
					bundle.putInt("index", index);
					bundle.putString("magName", this.magName);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Otherwise Back returns to the cover, and the key is consumed.
					curlView.setCurrentIndex(0);
					index = 0;
					showPage(0);
					return true;
				}

				// The key is consumed, so this page stays under the catalog that its taps return to.
				return true;
			}
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes the saved page for this magazine before finishing.
	 */
	private void backToBookStore() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.setClass(ArticleCurlPageActivity.this, BookStoreActivity.class);
		startActivity(intent);
		this.pageStore.remove(this.magId + "index");
		finish();
	}

	/**
	 * Saves pageNo before the range check, so an out-of-range value is stored even though the
	 * views are left unchanged. For example, with 3 articles, pageNo 2 shows the title of
	 * articles.get(1) and the counter "3/4".
	 */
	public final void showPage(int pageNo) {
		pageStore.putInt(this.magId + "index", pageNo);

		// The cover shows the magazine name, or an empty string if it has none, and uses the other
		// read-button image.
		if (pageNo == 0) {
			nextButton.setBackgroundResource(R.drawable.article_read_button01);

			titleText.setText(this.magName != null ? this.magName : "");
		} else if (pageNo <= articles.size() && pageNo >= 0) {
			this.currentTitle = articles.get(pageNo - 1).getTitle();
			nextButton.setBackgroundResource(R.drawable.article_read_button);

			titleText.setText(this.currentTitle);
		} else {
			return;
		}
		pageText.setText(new StringBuilder().append(pageNo + 1).append("/")
				.append(articles.size() + 1).toString());
	}

	public void onCreate(final Bundle savedInstanceState) {
	    // The window flags and the no-title feature are set before setContentView, which
	    // requestWindowFeature requires.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
	                       WindowManager.LayoutParams.FLAG_FULLSCREEN);    
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curlview);
		pageStore = new PrefsStore(this);
		dbHelper = new DatabaseHelper(this);
		bookDao = new BookDao(dbHelper);

		titleText = (TextView) findViewById(R.id.article_title_TextView01);

		curlView = (CurlView) findViewById(R.id.curl);

		catalogLayout = (LinearLayout) findViewById(R.id.article_catalog_LinearLayout01);
		catalogImage = (ImageView) findViewById(R.id.article_Catalog_ImageView01);
		pageText = (TextView) findViewById(R.id.article_page_TextView01);

		this.clickLayout = (FrameLayout) findViewById(R.id.goarticle_click_FrameLayout01);
		// link to article content when click the layout.
		nextButton = (Button) findViewById(R.id.goArticle_Button01);
		backButton = (Button) findViewById(R.id.article_back_Button01);

		this.bookId = this.getIntent().getStringExtra("BookID");
		bookInfo = bookDao.getBook(this.bookId);
		this.magName = bookInfo.getTitile();

		this.magazine = new MagazineVO();
		this.magazine.setName(magName);
		// The local epub path must contain a dot; with none, lastIndexOf returns -1 and substring
		// throws.
		this.filePath = bookInfo.getLocalEpub().substring(0,
				bookInfo.getLocalEpub().lastIndexOf("."));
		System.out.println("=========filePath==========" + filePath);

		
		File fp = new File(this.filePath);
		// If the unpacked folder is missing, a toast is shown and the activity finishes with none
		// of the rest set up.
		if (!fp.exists()) {
			Toast.makeText(this, "该文件不存在", Toast.LENGTH_LONG).show();
			finish();
		} else {
		
		File file = new File(this.filePath + File.separator + "articlelist");
		// The articlelist folder must exist and hold at least one entry, and that entry's name
		// must contain a dot.
		this.magId = file.list()[0].substring(0,file.list()[0].lastIndexOf("."));
		System.out.println(this.magId+"==================");
		this.magazine.setId(magId);

		musicIntent = new Intent(this, MusicService.class);
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		coverPaths = new ArrayList<String>();
		ArticleUtils articleUtils = new ArticleUtils();

		try {
			articles = articleUtils.loadArticles(magId, bookId);
			this.storagePath = this.getStoragePath();
			if (storagePath != null) {
				// The loop runs articles.size() + 1 times, or once if articles is null. i = 0
				// gives .../articlemisc/cover/<magId>.jpg and i >= 1 gives
				// .../articlemisc/<aId>/<aId>.jpg; with 2 articles it builds 3 paths.
				for (int i = 0; i < (articles != null?articles.size():0) + 1; i++) {

					String path = "";
					if(i==0){
						path = storagePath + File.separator+ bookId + File.separator + "articlemisc"+ File.separator + "cover"
								+ File.separator + magId + ".jpg";
					}else{
					path = storagePath + File.separator+ bookId + File.separator + "articlemisc"
							+ File.separator + articles.get(i - 1).getaId()
							+ File.separator + articles.get(i - 1).getaId()
							+ ".jpg";
					
					}
					coverPaths.add(path);
				}
			} else {
				// 没有存储路径时不再初始化翻页视图
				return;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e1) {
			e1.printStackTrace();
		} 
			screenHeight = NetworkUtils.getScreenRect(ArticleCurlPageActivity.this).bottom;
			screenWidth = NetworkUtils.getScreenRect(ArticleCurlPageActivity.this).right;
			curlView.setPageProvider(new ArticlePageProvider(this));
			curlView.setPrefsStore(this.pageStore);
			// The page kept across a configuration change by onRetainNonConfigurationInstance.
			if (getLastNonConfigurationInstance() != null)
				index = (Integer) getLastNonConfigurationInstance();
			curlView.setCurrentIndex(index);

			long startTime = System.currentTimeMillis();
			curlView.setMusicIntent(musicIntent, startTime);
			
			curlView.setHandler(handler);
			
			// showPage, the click-area size and all listeners are set only when articles loaded.
			if (articles != null) {
				showPage(this.index);
				ViewGroup.LayoutParams param = clickLayout.getLayoutParams();// 获取当前控件的布局对象
				// 像素px
				param.width = this.screenWidth / 2;// 设置当前控件布局的宽度
				param.height = this.screenHeight / 2;// 设置当前控件布局的高度
				clickLayout.setLayoutParams(param);// 把该属性添加到控件中

				catalogLayout.setOnTouchListener(new CurlTouchListener());
				clickLayout.setOnClickListener(this);
				nextButton.setOnClickListener(this);
				backButton.setOnClickListener(this);
				catalogLayout.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the music service started through musicIntent.
		curlView.onPause();
		this.stopService(musicIntent);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		this.storagePath = this.getStoragePath();

		if (storagePath != null) {
			if (index == 0) {
				nextButton
						.setBackgroundResource(R.drawable.article_read_button01);
			} else {
				nextButton.setBackgroundResource(R.drawable.article_read_button);
			}
			// This removes the entry stored under the bare magId, which is a different key from
			// the magId + "index" page key.
			pageStore.remove(String.valueOf(this.magId));
			curlView.onResume();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Boxed as an Integer and read back in onCreate after a configuration change.
		return curlView.getCurrentIndex();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On the cover the read button turns to the first article; on an article page it opens the
		// content screen.
		case R.id.goArticle_Button01:
			if (this.index != 0) {
				curlView.setCurrentIndex(index);
				this.openArticleContent();
				break;
			} else {
				nextButton.setBackgroundResource(R.drawable.article_read_button);
				curlView.nextPage();
				break;

			}
		// The tap area acts in the same way: it turns the page on the cover and opens the content
		// screen on an article.
		case R.id.goarticle_click_FrameLayout01:
			if (this.index == 0) {
				curlView.nextPage();
				break;
			} else {
				this.openArticleContent();
				break;

			}
		case R.id.article_back_Button01:
			this.backToBookStore();
			break;

		case R.id.article_catalog_LinearLayout01:
			Intent catalog = new Intent(ArticleCurlPageActivity.this,
					ArticleCatalogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("magId", this.magId);
			bundle.putString("id", this.bookId);
			bundle.putInt("index", this.index);
			// Catalog opened by the button sends flag 300.
			bundle.putInt("flag", 300);
			bundle.putString("magName", this.magName);
			catalog.putExtras(bundle);
			curlView.setCurrentIndex(index);
			startActivity(catalog);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The intent must carry extras, since getExtras is dereferenced at once; the flag it
		// brings decides later Back handling.
		this.setIntent(intent);
		Bundle bundle = intent.getExtras();
		this.magId = bundle.getString("magId");
		this.magazine.setId(this.magId);
		this.magName = bundle.getString("magName");
		this.index = bundle.getInt("index", 0);
		this.flag = bundle.getInt("flag", 0);

		curlView.setCurrentIndex(index);
		// The page is saved and shown at once, so the counter, title and stored index match the
		// page the catalog chose.
		this.pageStore.putInt(this.magId + "index", index);
		this.showPage(index);
	}

	/**
	 * Shows the pressed catalog icon on down and restores it on up or move. The view's own
	 * handling runs here once, so returning true keeps it from running (and clicking) again.
	 */
	class CurlTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			catalogImage.setImageDrawable(getResources().getDrawable(
			R.drawable.article_catalogselect));
			} else if ((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_MOVE)) {
			catalogImage.setImageDrawable(getResources().getDrawable(
			R.drawable.article_catalog));
			}
			return true;
			}
	}

	/**
	 * Touch gating reads the activity's static timestamps, so it works without a reference to the
	 * activity instance.
	 */
	public static class CurlContainerLayout extends LinearLayout {
		public CurlContainerLayout(Context context) {
			super(context);
		}

		public CurlContainerLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		// 打开文章内容后的300ms内拦截触摸事件，避免翻页视图再次触发跳转
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean result = false;
			// For example, with turnStartTime at 10000, a touch at 10200 is swallowed. A touch at
			// 10350 is passed on, clears turnStartTime and sets lastTouchTime to 10350. A
			// turnStartTime of 0 always passes.
			if (System.currentTimeMillis() - ArticleCurlPageActivity.turnStartTime < 300) {
				result = true;
			} else {
				ArticleCurlPageActivity.turnStartTime = 0;
				ArticleCurlPageActivity.lastTouchTime = System.currentTimeMillis();
				result = super.dispatchTouchEvent(event);
			}
			return result;
		}
	}
}
