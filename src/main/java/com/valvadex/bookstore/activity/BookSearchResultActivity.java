/*
 * Lists books for a search keyword taken from the "searchCondition" extra. onCreate records the
 * keyword in the same "history_strs" preferences the search screen reads, registers a
 * download-state receiver and starts a LoadBooksThread. showResultList and refreshResultList bind
 * bookList to a BookListAdapter and keep a "more data" footer only while totalCount exceeds the
 * loaded count. markPurchaseStates and onDownloadStateChanged turn purchase and download codes
 * into one of five row states, stored per book id in purchaseStates. Cover bitmaps go through a
 * FIFO cache sized from the visible row count.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// 书籍详细列表
public class BookSearchResultActivity extends Activity
{
	protected LayoutInflater inflater; 
	
	ListView resultListView;
	LinearLayout waitLayout, emptyLayout, contentLayout;
	LinearLayout bookListLayout;	// 列表项容器
	View moreDataView;
	
	protected boolean loadingFlag = false; 
	/**
	 * The five row states equal their indexes 0 to 4 in stateValues, stateIconIds and
	 * stateListeners, which must stay in the same order.
	 */
	public static int STATE_BUY					= 0;
	public static int STATE_RESULT_DOWNLOADING	= 1;
	public static int STATE_RESULT_AGAIN		= 2;
	public static int STATE_RESULT_DOWNLOADED	= 3;
	public static int STATE_RESULT_READ			= 4;
	LinkedList<Bitmap> bitmapCache;
	
	Handler handler=new Handler();
	
	int lastPosition;
	int pageNumber=1, totalCount, loadedPage=1;
	
	PayChooserDialog payDialog;
	BookDao bookInfoRepository;
	DatabaseHelper dbHelper;
	
	/**
	 * Declared above stateListeners because instance fields initialise in textual order; declared
	 * later, they would be null in the array.
	 */
	View.OnClickListener downloadClickListener = new ResumeDownloadListener(this);
	View.OnClickListener againClickListener = new ResumeDownloadListener(this);
	View.OnClickListener readClickListener = new EpubReadClickListener(this);
	View.OnClickListener buyClickListener = new ResultShowDialogListener(this);
	View.OnClickListener itemClickListener = new BookDetailClickListener(this);
	
	HashMap<String, Integer> purchaseStates;
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(downloadReceiver);
	}
	
	@Override
	protected void onResume()
	{					
		super.onResume();
    }
	
	public int[] stateValues = {	STATE_BUY, 
			STATE_RESULT_DOWNLOADING, 
			STATE_RESULT_AGAIN, 
			STATE_RESULT_DOWNLOADED, 
			STATE_RESULT_READ };
	
	public int[] stateIconIds = {	R.drawable.home_listitem_buy_btn, 
			R.drawable.home_listitem_downloading_btn, 
			R.drawable.home_listitem_again_btn,
			R.drawable.home_listitem_continue_btn,
			R.drawable.home_listitem_read_btn
	};
	
	/**
	 * STATE_RESULT_AGAIN and STATE_RESULT_DOWNLOADED use two separate ResumeDownloadListener
	 * instances, and STATE_RESULT_DOWNLOADING has no listener.
	 */
	public View.OnClickListener[] stateListeners = {buyClickListener, null, againClickListener, downloadClickListener, readClickListener};
	
	
	public BroadcastReceiver downloadReceiver=new ResultDownloadStateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered once, here, as onDestroy releases it once.
		this.registerReceiver(this.downloadReceiver, new IntentFilter("book_download_state_change_broadcast_intent_filter"));
		// getExtras() must be non-null here, or a NullPointerException is thrown after the
		// receiver is already registered.
		this.searchKeyword=this.getIntent().getExtras().getString("searchCondition");
		setContentView(R.layout.search_result_layout);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
        title=(TextView) findViewById(R.id.contentSearchText);
        waitLayout=(LinearLayout) findViewById(R.id.waitLoadingLayout);
        emptyLayout=(LinearLayout) findViewById(R.id.nothingBookLayout);
        title.setText("搜索关键字:"+searchKeyword);
        // The keyword is saved before the load thread starts.
        saveSearchHistory();
        LoadBooksThread thread=new LoadBooksThread(this);
		thread.start();
	}
	
	Handler downloadStateHandler=new ResultDownloadStateHandler(this);
	Handler boughtHandler=new ResultBuyHandler(this);
    
	String searchKeyword;
    TextView title;
    
    List<BookInfoVO> bookList;
	private void saveSearchHistory()
	{
		// The keyword plus a comma is appended only if no entry equals it exactly, so "java," with
		// "go" becomes "java,go," and a second "go" changes nothing. commit writes synchronously
		// on the calling thread.
		SharedPreferences sharedPreferences = this.getSharedPreferences("history_strs", Activity.MODE_PRIVATE);
		String history = sharedPreferences.getString("history", "");
		boolean found = false;
		String[] history_array = history.split(",");
		for(int i=0;i<history_array.length;i++){
			if(history_array[i].equals(searchKeyword)){
				found = true;
				break;
			}
		}
		if(!found){
			StringBuilder sb = new StringBuilder(history);
			sb.append(searchKeyword).append(",");
			sharedPreferences.edit().putString("history", sb.toString()).commit();
		}
	}
	
	// 缓存图片，超过列表可见项数加10时丢弃最早的
	static void cacheBitmap(BookSearchResultActivity activity, Bitmap bitmap)
	{
		if(activity.bitmapCache == null)
		{
			// Until resultListView exists, bitmaps are not cached at all.
			if(activity.resultListView == null)
			{
				return;
			}
			activity.bitmapCache = new LinkedList<Bitmap>();
		}
		// The cap is visible rows plus 10, so 6 rows give 16. At the cap, the oldest bitmap is
		// polled before the new one is offered, so if the cap drops the size stays put instead of
		// shrinking.
		int maxSize = activity.resultListView.getChildCount() + 10;
		if(activity.bitmapCache.size() >= maxSize)
		{
			activity.bitmapCache.poll();
		}
		activity.bitmapCache.offer(bitmap);
	}
	
	static void showResultList(BookSearchResultActivity activity)
	{
		activity.resultListView = (ListView) activity.findViewById(R.id.searchResultContentListView);
		activity.resultListView.setClickable(false);
		activity.resultListView.setDividerHeight(0);
		// The footer is added before setAdapter, which ListView required on older platform
		// versions. With totalCount 45 and 20 books loaded, the footer shows.
		if(activity.totalCount > activity.bookList.size())
		{
			activity.moreDataView = activity.inflater.inflate(R.layout.list_moredata_item_layout, null);
			activity.resultListView.addFooterView(activity.moreDataView);
		}
		activity.resultAdapter = new BookListAdapter(activity, activity.bookList);
		activity.resultListView.setAdapter(activity.resultAdapter);
		activity.resultListView.setOnScrollListener(new BookListScrollListener(activity));
		new CoverLoaderThread(activity, activity).start();
	}
	
	static void refreshResultList(BookSearchResultActivity activity)
	{
		// The old footer is always removed. A fresh one is added only while more books remain, so
		// once bookList reaches totalCount the list ends without it.
		activity.resultListView.removeFooterView(activity.moreDataView);
		activity.resultAdapter.notifyDataSetChanged();
		if(activity.totalCount > activity.bookList.size())
		{
			activity.moreDataView = activity.inflater.inflate(R.layout.list_moredata_item_layout, null);
			activity.resultListView.addFooterView(activity.moreDataView);
		}
	}
	
	/**
	 *  修改数据的下载状态
	 */
	public final void onDownloadStateChanged(String bookId, int status ,String localPath){
		System.out.println("得到状态");
		// Every book with a matching id is updated, not just the first, and its download state is
		// always stored. purchaseStates changes only for bought books. Code 0 maps to
		// STATE_RESULT_AGAIN here, where BookInfoActivity maps it to STATE_DOWNLOAD, and code 3
		// also records localPath. Unknown codes leave the entry unchanged.
		for (BookInfoVO bookInfoVO : this.bookList) 
		{
			if(bookInfoVO.getId().equals(bookId))
			{
				bookInfoVO.setDownloadState(status); 
				if(bookInfoVO.isIsbuy())
				{
					switch (status) 
					{
						case 0:
						case 4:
						case 6:
							purchaseStates.put(bookInfoVO.getId(), STATE_RESULT_AGAIN);break;
						case 1:
							purchaseStates.put(bookInfoVO.getId(), STATE_RESULT_DOWNLOADING);break;
						case 2:
							purchaseStates.put(bookInfoVO.getId(), STATE_RESULT_DOWNLOADED);break;
						case 3:
							purchaseStates.put(bookInfoVO.getId(), STATE_RESULT_READ);
							bookInfoVO.setLocalEpub(localPath);break;
						default:
							break;
					}
				}else
				{
					continue;
				}
				
			
			}
		}
		
		// The adapter is null until showResultList runs, so earlier changes only update the data.
		if(resultAdapter!=null)
		{
			resultAdapter.notifyDataSetChanged();
		}
		
    }
	
	/**
	 * 得到一个书列表并标出这些书的购买状态
	 */
	

	public final List<BookInfoVO> markPurchaseStates(List<BookInfoVO> books)
	{	
		// Ids are gathered so the DAO is queried once for the whole list.
		String[] ids=new String[books.size()];
		for(int i=0;i<books.size();i++)
			ids[i]=books.get(i).getId();
		// The helper and DAO are created on first use and kept for later calls.
		if(this.dbHelper==null)
		   dbHelper=new DatabaseHelper(this);
		if(this.bookInfoRepository==null)
		    bookInfoRepository=new BookDao(this.dbHelper);
		
		HashMap<String, BookInfoVO> bookInfos = bookInfoRepository.getBooksById(ids);
		for (BookInfoVO book : books) 
		{
			// A local record overrides the fetched isbuy flag. Books without one keep the flag
			// they came with.
			BookInfoVO bookInfo = bookInfos.get(book.getId());
			if(bookInfo != null)
			{
				book.setIsbuy(bookInfo.isIsbuy());
			}
			// Same code-to-state mapping as onDownloadStateChanged, on the local record or, with
			// none, the fetched book; unbought books get STATE_BUY.
			// purchaseStates is keyed by book id.
			if(book.isIsbuy())
			{
				switch ((bookInfo != null ? bookInfo : book).getDownloadState()) 
				{
					case 0:
					case 4:
					case 6:
						purchaseStates.put(book.getId(), STATE_RESULT_AGAIN);break;
					case 1:
						purchaseStates.put(book.getId(), STATE_RESULT_DOWNLOADING);break;
					case 2:
						purchaseStates.put(book.getId(), STATE_RESULT_DOWNLOADED);break;
					case 3:
						purchaseStates.put(book.getId(), STATE_RESULT_READ);break;
					default:
						break;
				}
			}else
			{	
				purchaseStates.put(book.getId(), STATE_BUY);
			}
		}
		// The same list is returned after being changed in place.
		return books;
	}
	
	
	BookListAdapter resultAdapter;
}
