/*
 * Holds the state of one category's book list and wires its pieces together. LoadBooksThread
 * fetches pages off the UI thread and posts results through uiHandler; UpdateBooksRunnable appends
 * them to books and builds the ListView, adapter and footer; the row listeners act on rows by
 * reading their position tags. downloadStates maps each book id to a STATE_ value and is filled by
 * applyDownloadStates from local records, by load when a download reports progress, and by
 * BookListBoughtHandler after a purchase. ensureContentView must run before showCategory or
 * showMagazines, since it sets titleText and loadingLayout.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 本类的功能描述：自定义一个基本的视图类
 * 
 */
public final class BookListView extends BaseInflater {


	TextView titleText;	// 标题
	ListView listView;	// 列表
	LinearLayout itemContainer;	// 列表项容器
	View moreDataView;	//底部提示视图
	LinearLayout loadingLayout;
	/**
	 * Position of the last visible item, footer included; BookListScrollListener.onScroll writes
	 * it, and it is compared with the adapter count when scrolling stops.
	 */
	int lastVisibleIndex;

	/**
	 * Total number of books the server reports for the category, set by LoadBooksThread from each
	 * fetched page; the footer stays while books holds fewer than this.
	 */
	int totalCount;	// 列表数目总共的
	int categoryId = 1;
	List<BookInfoVO> books;	//显示的数据
	BookListAdapter listAdapter;	//适配器
	DatabaseHelper bookDao;		// 书本的访问类
	BookDao bookStateDao;	//下载状态
	
	public static int STATE_BUY = 0;
	public static int STATE_DOWNLOADING = 1;
	public static int STATE_DOWNLOAD = 2;
	public static int STATE_AGAIN = 3;
	public static int STATE_READ = 4;
	/**
	 * Created together with books by the first LoadBooksThread run; applyDownloadStates, load and
	 * the bought handler all assume it exists.
	 */
	HashMap<String, Integer> downloadStates;	// 各种按钮的状态
	
	LinkedList<Bitmap> bitmapCache;	// 封面的缓存

	BookStoreActivity activity;
	/**
	 * Created on the thread that builds this view, so runnables that worker threads post here run
	 * on that thread's looper.
	 */
	Handler uiHandler = new Handler();
	
	//列表跳转的页数
	int pageIndex = 1;
	//判断上一侧刷新
	protected boolean loadingMore = false;
	PayChooserDialog payDialog;	// 购买的窗口
	
	//买 正在下载  下载失败 继续下载 已读
	public int[] stateValues = new int[] {STATE_BUY, STATE_DOWNLOADING, STATE_DOWNLOAD,
							STATE_AGAIN, STATE_READ};
	//买 正在下载 下载失败 继续下载 已读
	public int[] stateButtonIds = new int[] {R.drawable.home_listitem_buy_btn,
							R.drawable.home_listitem_downloading_btn,
							R.drawable.home_listitem_again_btn,
							R.drawable.home_listitem_continue_btn,
							R.drawable.home_listitem_read_btn};
	//点击按钮事件
	public OnClickListener[] stateListeners;
	
	Handler boughtHandler = new BookListBoughtHandler(this);
	
	OnClickListener continueListener = new StartDownloadListener(this);	// 继续下载列表
	
	OnClickListener retryListener = new StartDownloadListener(this);	// 重新下载

	OnClickListener readListener = new ReadBookListener(this);	//阅读
	
	OnClickListener buyListener = new BuyPopupListener(this);	// 购买
	
	OnClickListener itemClickListener = new BookDetailListener(this);	// 书本详细的信息
	
	public BookListView(BookStoreActivity activity) {
		super(activity);
		this.activity = activity;
		
		// Indexed like stateValues. STATE_DOWNLOADING has no listener, and both STATE_DOWNLOAD and
		// STATE_AGAIN get a StartDownloadListener, so either one sends the same download request.
		stateListeners = new OnClickListener[] {buyListener, null, retryListener,
				continueListener, readListener};
	}

	/**
	 * 初始化列表视图
	 */
	@Override
	public final Object getData() {
		return ensureContentView();
	}
	
	/**
	 * 根据本地记录设置书籍的购买状态和按钮状态
	 */
	public final List<BookInfoVO> applyDownloadStates(List<BookInfoVO> books) {
		String[] bookIds = new String[books.size()];
		for (int i=0; i<books.size();i++) {
			bookIds[i] = books.get(i).getId();
		}

		// Both access objects are created on first use and shared with BookListBoughtHandler, which
		// makes the same check.
		if (bookDao == null) {
			bookDao = new DatabaseHelper(this.activity);
		}
		
		if (bookStateDao == null) {
			bookStateDao = new BookDao(bookDao);
		}
		
		// Books with no local record are absent from this map and keep the purchase flag they
		// arrived with.
		HashMap<String, BookInfoVO> booksWithState = bookStateDao.getBooksById(bookIds);
		for (BookInfoVO book : books) {
			BookInfoVO bookWithState = booksWithState.get(book.getId());
			
			if (bookWithState != null) {
				book.setIsbuy(bookWithState.isIsbuy());
			}
			
			if (book.isIsbuy()) {
				// Stored download codes (the fetched book's without a local record) 0, 4 and 6 show
				// the download button, 1 downloading, 2 again and 3 read. Any other code leaves the
				// previous map entry.
				switch ((bookWithState != null ? bookWithState : book).getDownloadState()) {
				case 0:
				case 4:
				case 6:
					downloadStates.put(book.getId(), STATE_DOWNLOAD);
					break;
					
				case 1:
					downloadStates.put(book.getId(), STATE_DOWNLOADING);
					break;
					
				case 2:
					downloadStates.put(book.getId(), STATE_AGAIN);
					break;
					
				case 3:
					downloadStates.put(book.getId(), STATE_READ);
					break;
					
				default:
					break;
				}
			} else {
				downloadStates.put(book.getId(), STATE_BUY);
			}
		}
		
		return books;
	}

	/**
	 * 网络处理的显示数据
	 * 
	 * @param categoryId
	 * @param categoryName
	 */
	public final void showCategory(int categoryId, String categoryName) {
		this.categoryId = categoryId;
		titleText.setText(categoryName);
		
		// The one-argument constructor marks a refresh, so loading starts again from page 1.
		LoadBooksThread loadBooksThread = new LoadBooksThread(this);
		loadBooksThread.start();
	}
	
	@Override
	public final void load(String bookId, int state, String localEpub) {
		System.out.println("得到状态");
		// Every book with a matching id is updated. The state map changes only for bought books,
		// and only state 3 records localEpub.
		for (BookInfoVO bookInfoVO : books) {
			if (bookInfoVO.getId().equals(bookId)) {
				bookInfoVO.setDownloadState(state);
				if (bookInfoVO.isIsbuy()) {
					switch (state) {
					case 0:
					case 4:
					case 6:
						downloadStates.put(bookInfoVO.getId(), STATE_DOWNLOAD);
						break;
						
					case 1:
						downloadStates.put(bookInfoVO.getId(), STATE_DOWNLOADING);
						break;
						
					case 2:
						downloadStates.put(bookInfoVO.getId(), STATE_AGAIN);
						break;
						
					case 3:
						downloadStates.put(bookInfoVO.getId(), STATE_READ);
						bookInfoVO.setLocalEpub(localEpub);
						break;
						
					default:
						break;
					}
				}
			}
		}
		
		// listAdapter stays null until UpdateBooksRunnable shows the first page.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void refresh() {
		// Needs books, downloadStates and listAdapter, which exist only once the first page has
		// been shown.
		applyDownloadStates(books);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化列表内容视图
	 * @return
	 */
	public final LinearLayout ensureContentView() {
		// Inflates the layout once and keeps it in data; later calls return the same layout.
		if (data == null) {
			data = (LinearLayout)inflater.inflate(R.layout.home_content_type_info_layout, null);
			titleText = (TextView)((LinearLayout)data).findViewById(R.id.contentTopSanjiaoText);
			loadingLayout = (LinearLayout)((LinearLayout)data).findViewById(R.id.waitLoadingLayout);
		} 
		return (LinearLayout)data;
	}



	/**
	 * 显示期刊和杂志
	 */
	public final void showMagazines() {
		// Category 20 is used for magazines; like showCategory, this restarts loading from page 1.
		categoryId = 20;
		titleText.setText("杂志");
		
		LoadBooksThread loadBooksThread = new LoadBooksThread(this);
		loadBooksThread.start();
	}
}
