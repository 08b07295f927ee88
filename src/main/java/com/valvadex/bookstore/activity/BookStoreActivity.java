/*
 * Main store screen that swaps pages inside one content container according to two modes:
 * networkMode 1 shows the online pages chosen by the bottom tabs, and networkMode 2 shows the
 * local bookshelf and hides the bottom bar. getPageView builds each page once, caches it in
 * pageViews and records currentTab as a side effect. The top bar switches modes, the bottom tabs
 * switch online pages, and book list views temporarily replace the content until Back restores the
 * category page. Launch or new intents carrying notificationType can force the bookshelf or open
 * the download dialog, while the receiver and handlers created with the instance relay download
 * and update progress.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.error.BookStoreException;
import com.valvadex.bookstore.base.view.BaseInflater;
import com.valvadex.bookstore.base.view.BookListView;
import com.valvadex.bookstore.base.view.BookShelfView;
import com.valvadex.bookstore.base.view.CategoryView;
import com.valvadex.bookstore.base.view.HotBookPanel;
import com.valvadex.bookstore.base.view.HotBookView;
import com.valvadex.bookstore.service.CrashReportService;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;

public class BookStoreActivity extends Activity implements View.OnClickListener {
	
	private boolean loaded = false;
	
	LinearLayout contentView, buttonView;
	private ImageView tabRemen, tabBangdan, tabFenlei;
	
	Intent launchIntent;
	String updateUrl = null;
	int downloadedBytes;
	int totalBytes;
	
	/**
	 * Evaluated once when the instance is built, so it holds the external storage path of that
	 * moment.
	 */
	String downloadCachePath = Environment.getExternalStorageDirectory().getPath() + "/download_cache";
	
	  Handler handler = new Handler();
	  
	  //进度条对话框
	  protected ProgressDialog progressDialog;

	  SharedPreferences updatePrefs;

	  SharedPreferences.Editor updatePrefsEditor;

	  boolean forceUpdate = true;
	  
	  /**
	   * Keys 0 to 3 map to HotBookView, HotBookPanel, CategoryView and BookShelfView; the map is
	   * created in onCreate, so getPageView must not run before that point.
	   */
	  HashMap<Integer, BaseInflater> pageViews;
	  
	  /**
	   * Last index passed to getPageView, including 3 for the bookshelf; onNewIntent refreshes
	   * this page, unlike selectedTab, which tracks only the bottom tabs.
	   */
	  int currentTab = 0;
	  
	  /**
	   * 1 means online pages and 2 means local bookshelf; it starts at 1 and drops to 2 when no
	   * network is available.
	   */
	  int networkMode = 1;
	  
	  Context context;
	  
	  /**
	   * 根据 index 得到要显示的 View
	   */
	  final BaseInflater<LinearLayout> getPageView(int index) {
		  // The index is recorded before the lookup, so even a bookshelf request changes
		  // currentTab. An index outside 0 to 3 leaves view null, and a caller that then calls
		  // getData would throw a NullPointerException.
		  currentTab = index;
		  BaseInflater<LinearLayout> view = null;
		  switch (index) {
			case 0:
				// Each page is built on first request only and later calls return the same
				// instance, so page state survives tab switches; for example, tapping bottom tab 1
				// twice constructs one HotBookPanel.
				if(pageViews.get(0) == null) {
					pageViews.put(0, new HotBookView(this));
				}
				view = pageViews.get(0);
				break;
			case 1:
				if(pageViews.get(1) == null) {
					pageViews.put(1, new HotBookPanel(this));
				}
				view = pageViews.get(1);
				break;
			case 2:
				if(pageViews.get(2) == null) {
					pageViews.put(2, new CategoryView(this));
				}
				view = pageViews.get(2);
				break;
			case 3:
				if(pageViews.get(3) == null) {
					pageViews.put(3, new BookShelfView(this));
				}
				view = pageViews.get(3);
		}
		  return view;
	  }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Registered once, here, as onDestroy releases it once.
		registerReceiver(downloadStateReceiver, new IntentFilter(
				"book_download_state_change_broadcast_intent_filter"));

		// Kept for the update dialogs, which use it as their builder context.
		this.context = this;
		this.updatePrefs = this.getSharedPreferences("update_log", MODE_PRIVATE);
		this.updatePrefsEditor = this.updatePrefs.edit();
		// An offline device is set to mode 2 before the registration check, so the
		// device-registration thread is skipped without a network.
		updateNetworkMode();
		if (networkMode != 2) {
			new RegisterDeviceThread(this).start();
		}
		//---第一次登陆检查----
		SharedPreferences prefs = this.getSharedPreferences("first", MODE_PRIVATE);
		// The default of true makes a missing preference count as a first launch; the flag is
		// written false on every creation, so the shortcut request is broadcast only while the
		// preference is absent or true.
		boolean isFrist = prefs.getBoolean("isfrist", true);
		if(isFrist){
			//install shortcut
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// Asks the launcher not to add a second shortcut when one already exists.
			shortcutIntent.putExtra("duplicate", false);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
	                getApplicationContext(), R.drawable.ic_launcher);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			
			// The shortcut opens WelcomeActivity as a launcher entry rather than this activity.
			Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER); 
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcutIntent);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isfrist", false);
		editor.commit();

		// Must exist before any getPageView call below.
		pageViews = new HashMap<Integer, BaseInflater>();
		updateNetworkMode();
		tabRemen = (ImageView) findViewById(R.id.remen);
		tabBangdan = (ImageView) findViewById(R.id.bangdan);
		tabFenlei = (ImageView) findViewById(R.id.fenlei);
		tabRemen.setOnClickListener(this);
		tabBangdan.setOnClickListener(this);
		tabFenlei.setOnClickListener(this);
		
		contentView = (LinearLayout) this.findViewById(R.id.midContentView);
		buttonView = (LinearLayout) this.findViewById(R.id.midBttonView);
		// Mode 1 starts on the first online page; mode 2 starts on the bookshelf with the bottom
		// tabs hidden.
		if(networkMode == 1) {
			contentView.addView(getPageView(0).getData());
		}else {
			contentView.addView(getPageView(3).getData());
			buttonView.setVisibility(View.GONE);
		}
		this.bookHomeButton = (ImageView) this.findViewById(R.id.topBtn_bookHome);
		bookHomeButton.setOnClickListener(topBarClickListener);
		this.bookLocalButton = (ImageView) this.findViewById(R.id.topBtn_bookLocal);
		bookLocalButton.setOnClickListener(topBarClickListener);

		this.bookSearchButton = (ImageButton) this.findViewById(R.id.topBtn_bookSearch);
		bookSearchButton.setOnClickListener(new BookStoreSearchClickListener(this));

		this.bookDownloadButton = (ImageButton) this.findViewById(R.id.topBtn_bookDownload);
		bookDownloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BookStoreActivity.this, BookDownloadDialogActivity.class);
				startActivity(intent);
			}
		});
		// Rechecks the network to set the top-bar images to the local state; the mode is already 2
		// here whenever updateNetworkMode found no network.
		if(!NetworkUtils.isNetworkAvailable(this)) {
			networkMode = 2;
			bookHomeButton.setImageResource(R.drawable.main_top_tab_btn1_normal);
			bookLocalButton.setImageResource(R.drawable.main_top_tab_btn2_pressed);
		}
		launchIntent = this.getIntent();
		if(launchIntent != null){
			// notificationType 2 forces the local bookshelf as if the local top button were
			// tapped, 3 opens the download dialog over this screen, and 0 or any other value
			// changes nothing.
			switch(launchIntent.getIntExtra("notificationType", 0)){
			case 2:
				bookHomeButton.setImageResource(R.drawable.main_top_tab_btn1_normal);
				bookLocalButton.setImageResource(R.drawable.main_top_tab_btn2_pressed);
				networkMode = 2;
				contentView.removeAllViews();
				contentView.addView(getPageView(3).getData());
				buttonView.setVisibility(View.GONE);
				break;
			case 3:
				Intent intent = new Intent();
				intent.setClass(this, BookDownloadDialogActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

    ImageView bookLocalButton, bookHomeButton;

    ImageButton bookSearchButton, bookDownloadButton;

    /**
     * True while a BookListView occupies the content area; Back uses it to return to the category
     * page instead of asking to exit.
     */
    boolean showingBookDetail = false;

    View.OnClickListener topBarClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topBtn_bookHome:
                    // The guard makes a tap on the already active button a no-op, so the content
                    // is not rebuilt.
                    if (networkMode != 1) {
                        bookHomeButton.setImageResource(R.drawable.main_top_tab_btn1_pressed);
                        bookLocalButton.setImageResource(R.drawable.main_top_tab_btn2_normal);
                        networkMode = 1;
                        contentView.removeAllViews();
                        // Re-shows the page chosen by the bottom tabs.
                        contentView.addView((View) BookStoreActivity.this.getPageView(selectedTab).getData());
                        buttonView.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.topBtn_bookLocal:
                    if (networkMode != 2) {
                        bookHomeButton.setImageResource(R.drawable.main_top_tab_btn1_normal);
                        bookLocalButton.setImageResource(R.drawable.main_top_tab_btn2_pressed);
                        networkMode = 2;
                        contentView.removeAllViews();
                        contentView.addView((View) BookStoreActivity.this.getPageView(3).getData());
                        buttonView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * 根据网络状态变化模式
     */
    private void updateNetworkMode() {
        // Only lowers the mode to 2 and never restores 1 when the network returns; that happens
        // only through the home top button.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.networkMode = 2;
        }
    }
    
    public final void showMustUpdateDialog(){//显示必须更新的对话框
      // Only a confirm button is offered, and key presses on the dialog go to
      // BackKeyDialogListener.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setMessage("必须安装新版本才能继续使用");
      builder.setPositiveButton("确认", new ApkUpdateClickListener(this));
      builder.setOnKeyListener(new BackKeyDialogListener(this));
      builder.create().show();
	}

  public final void showUpdateDialog()//显示更新对话框
  {
     AlertDialog.Builder builder = new AlertDialog.Builder(context);
     builder.setMessage("发现新版本，请立即更新！");
     // Unlike the mandatory dialog, this one has a negative button and a different key listener,
     // so it can be declined.
     builder.setPositiveButton("立即更新", new ApkUpdateClickListener(this));
     builder.setNegativeButton("再不提示", new ClearPrefsClickListener(this));
     builder.setOnKeyListener(new BackKeyIgnoreListener(this));
     builder.create().show();
  }
  //显示进度条对话框
  protected final void showProgressDialog() {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setTitle(getResources().getString(R.string.prompt));
      progressDialog.setMessage(getResources().getString(R.string.updating));
      progressDialog.setIcon(R.drawable.ic_launcher);
      progressDialog.setProgress(100);
      // Because it is not cancelable, the dialog stays until code dismisses it through the
      // progressDialog field, which holds the latest instance.
      progressDialog.setCancelable(false);// 不可以用“返回键”取消
      progressDialog.setIndeterminate(false);
      progressDialog.incrementProgressBy(0);
      progressDialog.show();
  }
    
    //安装下载好的 apk 文件
    static void installApk(BookStoreActivity activity, String path) {
        // Hands the file to the system package installer through ACTION_VIEW with the APK MIME
        // type; request code 1 tags the result.
        File file = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, 1);
    }
    
    /**
     * Only updates the three tab backgrounds; an index other than 0 to 2 leaves them unchanged,
     * and swapping the content is left to the caller.
     */
    private void selectTab(int index) {
    	switch (index) {
		case 0:
			System.out.println("=========setBackgroundResource==============");
			tabRemen.setBackgroundResource(R.drawable.home_down_btn1_select);
			tabBangdan.setBackgroundResource(R.drawable.home_down_btn2_notselect);
			tabFenlei.setBackgroundResource(R.drawable.home_down_btn3_notselect);
			break;
		case 1:
			tabRemen.setBackgroundResource(R.drawable.home_down_btn1_notselect);
			tabBangdan.setBackgroundResource(R.drawable.home_down_btn2_select);
			tabFenlei.setBackgroundResource(R.drawable.home_down_btn3_notselect);
			break;
		case 2:
			tabRemen.setBackgroundResource(R.drawable.home_down_btn1_notselect);
			tabBangdan.setBackgroundResource(R.drawable.home_down_btn2_notselect);
			tabFenlei.setBackgroundResource(R.drawable.home_down_btn3_select);
			break;
		default:
			break;
		}
    }
    
    /**
     * Last bottom tab chosen, from 0 to 2; the home top button restores this page when leaving the
     * bookshelf.
     */
    int selectedTab = 0;
    
	@Override
	public void onClick(View v) {
		// Each case records the tab, highlights it and then replaces the content with that tab's
		// cached page.
		switch (v.getId()) {
		case R.id.remen:
			selectedTab = 0;
			selectTab(0);
			contentView.removeAllViews();
			contentView.addView(getPageView(0).getData());
			break;
		case R.id.bangdan:
			selectedTab = 1;
			selectTab(1);
			contentView.removeAllViews();
			contentView.addView(getPageView(1).getData());
			break;
		case R.id.fenlei:
			selectedTab = 2;
			selectTab(2);
			contentView.removeAllViews();
			contentView.addView(getPageView(2).getData());
			break;
		default:
			break;
		}
	}
	
	BookListView bookListView;
	
	public final void showBookStore() {
		// Reuses one BookListView for the magazine list, whereas showBookDetail builds a fresh one
		// for each category.
		if(bookListView == null) {
    		bookListView = new BookListView(this);
    	}
    	contentView.removeAllViews();
    	buttonView.setVisibility(View.GONE);
		contentView.addView(bookListView.ensureContentView());
		bookListView.showMagazines();
		showingBookDetail  = true;
    }

    public final void showBookDetail(int categoryID, String categoryName) {
    	// A new view is built each time, and it replaces the one that showBookStore would reuse as
    	// well.
    	bookListView = new BookListView(this);
    	contentView.removeAllViews();
    	buttonView.setVisibility(View.GONE);
		contentView.addView(bookListView.ensureContentView());
		bookListView.showCategory(categoryID, categoryName);
		showingBookDetail = true;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.exit:
			// Ends the process immediately instead of finishing the activity.
			System.exit(0);
			break;
		}
		return true;
	}
	
	/**
	 * 返回键：从书籍列表返回分类页，否则弹出退出确认框
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back in both branches, so the default finish never runs; any
		// other key goes to the superclass.
		boolean rc = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showingBookDetail) {
				showingBookDetail = false;
				contentView.removeAllViews();
	        	buttonView.setVisibility(View.VISIBLE);
				// Back from a list always lands on the category page, whichever path opened the
				// list; selectedTab and the tab highlight are left as they were.
				contentView.addView(getPageView(2).getData());
			} 
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(BookStoreActivity.this);
				builder.setTitle("退出提示");
				builder.setMessage("确定退出艾美阅吗?");
				// Confirming hands off to CancelDownloadClickListener; the negative button only
				// closes the dialog.
				builder.setPositiveButton("确定", new CancelDownloadClickListener(BookStoreActivity.this));
				builder.setNegativeButton("取消", new AlertDialog.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				builder.show();
			}
		} else {
			rc = super.onKeyDown(keyCode, event);
		}
		return rc;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// A true backHomeActivity extra refreshes the page last returned by getPageView;
			// otherwise notificationType is handled as in onCreate.
			boolean isFromDailog = intent.getBooleanExtra("backHomeActivity", false);
			if(isFromDailog){
				BaseInflater<LinearLayout> view = getPageView(currentTab);
				view.refresh();
			}else {
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					switch(bundle.getInt("notificationType", 0)){
					case 2:
						bookHomeButton.setImageResource(R.drawable.main_top_tab_btn1_normal);
						bookLocalButton.setImageResource(R.drawable.main_top_tab_btn2_pressed);
						networkMode = 2;
						contentView.removeAllViews();
						contentView.addView(getPageView(3).getData());
						buttonView.setVisibility(View.GONE);
						break;
					case 3:
						Intent intent1 = new Intent();
						intent1.setClass(BookStoreActivity.this, BookDownloadDialogActivity.class);
						startActivity(intent1);
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {//检查是否有日志
			// Runs on every resume: any .log file in the crash-log directory starts
			// CrashReportService with the crash-report action, and a failed lookup is only
			// printed.
			String[] logs =	FileUtils.findFilesBySuffix(BookStoreApplication.getCrashLogDir(), ".log");
			if(null != logs && logs.length > 0){
				Intent intent = new Intent(this, CrashReportService.class);
				intent.setAction("crash_report_action");
				startService(intent);
			}
		} catch (BookStoreException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadStateReceiver);
	}
	
	//=============下载状态接收广播
    public BroadcastReceiver downloadStateReceiver = new BookStoreDownloadStateReceiver(this);
	
	// Handle Message
	Handler downloadStateHandler = new BookStoreDownloadStateHandler(this);
	
	/**
	 * Receives the what codes posted by sendMessage.
	 */
	Handler apkProgressHandler = new ApkDownloadProgressHandler(this);

	//向 apkProgressHandler 发送消息
	static void sendMessage(BookStoreActivity activity, int what) {
		// Only the what field is set; the handler decides what each code means.
		Message message = new Message();
		message.what = what;
		activity.apkProgressHandler.sendMessage(message);
	}
}
