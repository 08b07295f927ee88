/*
 * Shows one store book's detail page. onCreate checks the network, reads the book id and search
 * flag from the intent, registers a download-state receiver and starts a BookLoadThread.
 * bindBookInfo fills title, author, word count, price, description, comments and a multi-state
 * download button from a fetched BookInfoVO and an optional local record. updateBuyState and
 * updateDownloadState turn a download status code into a button state through one shared mapping.
 * The buttons and comment layouts are only looked up in bindBookInfo, so updateButtons and
 * updateBuyState need it to have run, while updateDownloadState returns early without it.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.view.BookStoreMultiStateButton;
import com.valvadex.bookstore.base.view.PayChooserDialog;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookCommentVO;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.text.NumberFormat;
import java.util.ArrayList;

public class BookInfoActivity extends Activity 
{
	BookStoreMultiStateButton downloadButton;
	PayChooserDialog payDialog;
	
	ImageButton backButton, buyButton, commentButton, commentExtendButton, aboutExtendButton;
	
	TextView titleView, authorTextView, priceTextView, aboutTextView, nameTextView, wordCountTextView;
	LinearLayout commentContentLayout, commentReleaseLayout;
	EditText commentEditText;
	
	ImageView shareButton, coverImageView, searchButton;

	/**
	 * These five values equal their array indexes 0 to 4, and stateValues, stateIconIds and
	 * stateListeners are ordered to match, so entry i of each array belongs to state i. Reordering
	 * one array means reordering all three.
	 */
	public static int STATE_DOWNLOAD			= 0;
	public static int STATE_DOWNLOADING		= 1;
	public static int STATE_AGAIN				= 2;
	public static int STATE_DOWNLOADED			= 3;
	public static int STATE_READ				= 4;

	ProgressDialog loadingDialog;
	BookDao bookInfoRepository;
	
	String bookId;
	BookInfoVO bookInfo, localBookInfo;
	Handler handler = new Handler();
	
	
	/**
	 * Instance fields initialise in textual order, so these listeners must stay declared above
	 * stateListeners, or the array would capture null.
	 */
	View.OnClickListener downloadClickListener = new DownloadBookClickListener(this);
	View.OnClickListener againClickListener = new DownloadStartListener(this);
	View.OnClickListener downloadedClickListener = new DownloadStartListener(this);
	View.OnClickListener readClickListener = new EpubOpenListener(this);
	
	protected LayoutInflater inflater;
	
	
	public int stateValues[] = {	STATE_DOWNLOAD, 
								STATE_DOWNLOADING, 
								STATE_AGAIN, 
								STATE_DOWNLOADED, 
								STATE_READ
							   };
	
	public int stateIconIds[] = {	R.drawable.book_info_download_btn, 
								R.drawable.book_info_xiazaizhong_btn, 
								R.drawable.book_info_again_btn,
								R.drawable.book_info_yixu_btn,
								R.drawable.book_info_read_btn
							    };
	
	/**
	 * STATE_DOWNLOADING is paired with a null listener, the only state here without one.
	 */
	public View.OnClickListener stateListeners[] = {downloadClickListener, null, againClickListener, downloadedClickListener, readClickListener};
	
	/**
	 * Set from the "isSearchActivity" extra in onCreate and onNewIntent. The default, false, makes
	 * the back key route to BookStoreActivity.
	 */
	boolean fromSearch = false;
   @Override
   protected void onNewIntent(Intent intent)
   {
	   // setIntent is not called, so getIntent() keeps returning the first intent. Only fromSearch
	   // picks up the new extra, and bookId and the shown book stay as they were.
	   super.onNewIntent(intent);
	   if(intent != null)
	   {
		   fromSearch = intent.getBooleanExtra("isSearchActivity", false);
	   }
   }
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.book_info_layout);
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        
        // The return keeps the rest of onCreate from running after finish(), so the receiver below
        // is never registered.
        if(!NetworkUtils.isNetworkConnected(BookInfoActivity.this))
        {
        	Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
        	finish();
        	return;
        }
        
        if(getIntent() != null)
        {
        	fromSearch = getIntent().getBooleanExtra("isSearchActivity", false);    
        }
        // bookId comes from the "BookID" extra. The trim check below treats an id of only spaces
        // as blank, and no BookLoadThread starts for a null or blank id.
        bookId = getIntent().getStringExtra("BookID");
        backButton = (ImageButton) this.findViewById(R.id.bookInfoBackBtn);
        backButton.setOnClickListener(new BackClickListener(this));
        
        searchButton = (ImageView) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new OpenSearchClickListener(this));

        // Registered once, here, as onDestroy releases it once.
        this.registerReceiver(this.downloadReceiver, new IntentFilter("book_download_state_change_broadcast_intent_filter"));
        // Indeterminate and cancelable. onDestroy dismisses it if the field is still set.
        loadingDialog = ProgressDialog.show(BookInfoActivity.this, "加载中...", "请等待...",true,true);
        
        if(bookId != null && !bookId.trim().equals(""))
        {
        	new BookLoadThread(this).start();
        }
        
    }
    
    
    
    
    /**
     * 绑定数据
     */
    public final void bindBookInfo(BookInfoVO book, BookInfoVO localBook)
    {
    	// Every view is looked up here, so buyButton, downloadButton and the comment layouts exist
    	// only after this method runs. book must be non-null, since its title is read first.
    	nameTextView = (TextView) findViewById(R.id.bookInfoTextView);
    	nameTextView.setText(book.getTitile());
    	
    	shareButton = (ImageView) findViewById(R.id.shareBtn);
		shareButton.setOnClickListener(new ShareBookClickListener(this, book));
		
		coverImageView = (ImageView) findViewById(R.id.bookInfoImageView);
		
        titleView = (TextView) findViewById(R.id.bookInfoTitleTextView);
        // 全角字符转半角
        char [] titleChars = book.getTitile().toCharArray();
        // Chars from 65281 to 65374 are shifted down by 65248 into 33 to 126, and 12288 becomes a
        // plain space (32). For example, 65313 becomes 65, 'A'. Only titleView gets the converted
        // text; nameTextView above shows the raw title.
        for(int i = 0; i < titleChars.length; i++)  
        {  
            if (titleChars[i] == 12288) {  
            	titleChars[i] = (char) 32;  
                continue;  
            }  
            if (titleChars[i] > 65280 && titleChars[i] < 65375)  
            	titleChars[i] = (char) (titleChars[i] - 65248);  
        }  
        titleView.setText(new String(titleChars));
        
        authorTextView = (TextView) findViewById(R.id.bookInfoAuthorTextView);
        authorTextView.setText("作者:"+book.getAuthor());
        
        wordCountTextView = (TextView) findViewById(R.id.bookInfoWordTextView);
        // getZi must hold a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. The number is grouped for the default locale, so 123456 shows as
        // 123,456 in an English locale.
        wordCountTextView.setText("字数:"+NumberFormat.getNumberInstance().format(Integer.parseInt(book.getZi()))+"字");
        
        priceTextView = (TextView) findViewById(R.id.bookInfoPriceTextView);
        priceTextView.setText("价格:\uffe5" + book.getPrice()+"元");
        
        aboutTextView = (TextView) findViewById(R.id.bookInfoAboutTextView);
        aboutTextView.setText(book.getDesc());
        aboutTextView.setOnClickListener(new AboutExtendClickListener(this));
        aboutExtendButton = (ImageButton) findViewById(R.id.bookinfoAboutExtendBtn);
        aboutExtendButton.setOnClickListener(new AboutExtendClickListener(this));
        
        downloadButton = (BookStoreMultiStateButton) findViewById(R.id.bookInfoDownBtn);
        // The button starts in STATE_DOWNLOAD. Any other state comes from a later applyState call,
        // as in updateBuyState or updateDownloadState.
        downloadButton.setStates(stateValues, stateIconIds, stateListeners, STATE_DOWNLOAD);
        
        
        
        buyButton = (ImageButton) findViewById(R.id.bookInfoBuyBtn);
        buyButton.setOnClickListener(buyClickListener);
        
        // A filetype of 1 on either record hides the download button and blanks author and word
        // count. INVISIBLE keeps their space in the layout, while GONE frees the button's.
        if(book != null && book.getFiletype() == 1)
        {
        	downloadButton.setVisibility(View.GONE);
        	authorTextView.setVisibility(View.INVISIBLE);
        	wordCountTextView.setVisibility(View.INVISIBLE);
        }
        
        if(localBook != null && localBook.getFiletype() == 1)
        {
        	downloadButton.setVisibility(View.GONE);
        	authorTextView.setVisibility(View.INVISIBLE);
        	wordCountTextView.setVisibility(View.INVISIBLE);
        }
        
        commentExtendButton = (ImageButton) findViewById(R.id.bookinfoCommentExtendBtn);
        commentExtendButton.setOnClickListener(new BookInfoCommentToggleListener(this, book));
        
        commentContentLayout = (LinearLayout) findViewById(R.id.commentContentLayout);
        commentContentLayout.setOnClickListener(new BookInfoCommentToggleListener(this, book));
        
        commentReleaseLayout = (LinearLayout) findViewById(R.id.bookInfoCommentReleaseLayout);
        commentEditText = (EditText) findViewById(R.id.bookInfoOpenCommentEditText);
        
        commentButton = (ImageButton) findViewById(R.id.bookInfoComentButton);
        commentButton.setOnClickListener(new CommentSubmitListener(this));
        
        // With maxCommentCount at 3, a book with 2 comments hides the extend button, and one with
        // 3 or more keeps it.
        if(book.getComment().size() < maxCommentCount)
        {
        	commentExtendButton.setVisibility(View.GONE);
        }
        
        // An empty list hides the whole comment area. updateDownloadState shows it again for code
        // 3.
        if(book.getComment().size()>0)
        {
        	showComments(commentContentLayout, book.getComment());
        }
        else
        {
        	commentContentLayout.setVisibility(View.GONE);
        }
        
        // The comment entry row shows only when the local record has download state 3, the code
        // that maps to STATE_READ.
        if(localBook != null && localBook.getDownloadState() == 3)
        {
        	commentReleaseLayout.setVisibility(View.VISIBLE);
        }
        
        // 加载图片
        CoverLoadThread coverThread = new CoverLoadThread(this);
        coverThread.start();
        
    }
    
    /**
     * 更新按钮状态
     */
    public final void updateButtons(BookInfoVO book)
    {
    	// A null book changes nothing. Unlike updateBuyState, code 3 here hides the download
    	// button instead of switching it to STATE_READ.
    	if(book != null)
		{
			if(book.isIsbuy())
			{
				buyButton.setBackgroundResource(R.drawable.book_info_isbuybtn);
				buyButton.setEnabled(false);
			}
			
			if(book.getDownloadState() == 3)
			{
				downloadButton.setVisibility(View.GONE);
			}
			
		}
    }
    
    public final void refreshView()
    {
    	// 加载封面
    	handler.post(new CoverBackgroundUpdater(this));
    }
    
    boolean aboutExpanded = false;
    public BroadcastReceiver downloadReceiver = new BookInfoDownloadStateReceiver(this);
    
    Handler downloadStateHandler=new DownloadStateHandler(this);
	DatabaseHelper dbHelper;
    
    @Override
    protected void onResume()
    {					
		super.onResume();
    }
    
    @Override
    protected void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		
		// If onCreate finished early, the receiver was never registered, so
		// unregisterReceiver throws IllegalArgumentException; the catch absorbs that.
		try 
		{
			this.unregisterReceiver(downloadReceiver);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    
    // 根据下载状态切换下载按钮，并更新购买按钮
    public final void updateBuyState(BookInfoVO book)
    {
    	// Codes 0 and 6 map to STATE_DOWNLOAD, 1 to STATE_DOWNLOADING, 2 to STATE_DOWNLOADED, 3 to
    	// STATE_READ and 4 to STATE_AGAIN; any other code leaves the button as it is. This method
    	// has no null check on downloadButton or buyButton.
    	switch (book.getDownloadState()) 
		{
			case 0:
			case 6:
				downloadButton.applyState(STATE_DOWNLOAD);
				break;
			case 1:
				downloadButton.applyState(STATE_DOWNLOADING);
				break;
			case 2:
				downloadButton.applyState(STATE_DOWNLOADED);
				break;
			case 3:
				downloadButton.applyState(STATE_READ);
				break;
			case 4:
				downloadButton.applyState(STATE_AGAIN);
				break;
			default:
				break;
		}
		
		// Nothing in this class re-enables the buy button once it is disabled.
		if(book.isIsbuy())
		{
			buyButton.setBackgroundResource(R.drawable.book_info_isbuybtn);
			buyButton.setEnabled(false);
		}
    }
    
	View.OnClickListener buyClickListener = new ShowDialogListener(this);
    
	public final void updateDownloadState(int state, String path)
	{
		// Before the bind there is no button; the bind shows the state that the DAO holds.
		if (downloadButton == null)
			return;
		// Same code mapping as updateBuyState, but the buy button is left alone. Code 3 also
		// stores path on bookInfo, which must already be set, and reveals both comment layouts.
		switch (state) 
		{
		case 0:
		case 6:
			downloadButton.applyState(STATE_DOWNLOAD);
			break;
		case 1:
			downloadButton.applyState(STATE_DOWNLOADING);
			break;
		case 2:
			downloadButton.applyState(STATE_DOWNLOADED);
			break;
		case 3:
			downloadButton.applyState(STATE_READ);  
			bookInfo.setLocalEpub(path);
			commentReleaseLayout.setVisibility(View.VISIBLE);
			commentContentLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			downloadButton.applyState(STATE_AGAIN);
			break;
		default:
			break;
		}
	}
	
	
	
	
	private LinearLayout showComments(LinearLayout layout, ArrayList<BookCommentVO> comments)
	{
		// Clearing first makes repeated calls replace the rows instead of appending to them.
		layout.removeAllViews();
		
		View contentView = null;
		// The row count is the smaller of the list size and maxCommentCount: 5 comments give 3
		// rows, and 2 give 2.
		for(int i=0; i<(comments.size()>maxCommentCount?maxCommentCount:comments.size()); i++)
		{
			// Inflated with no parent, so layout params are supplied at addView.
			contentView = inflater.inflate(R.layout.book_info_comment_item_layout, null); 
			// 绑定评论数据
			TextView commentTextView = (TextView) contentView.findViewById(R.id.commentTextView);
			commentTextView.setText(comments.get(i).getContext());
			
			layout.setOrientation(TableLayout.VERTICAL); 
			layout.addView(  
					contentView,  
		    new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT,  
		        TableLayout.LayoutParams.WRAP_CONTENT));  
		}
		
		return layout;
	}
	
	/**
	 * Drives both the row cap in showComments and the extend-button rule in bindBookInfo.
	 */
	int maxCommentCount = 3;
	Handler boughtHandler = new BookInfoBoughtHandler(this);
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// When the page was not opened from search, back brings BookStoreActivity forward with
			// "backHomeActivity" set, finishes this page and consumes the key. Otherwise, or for
			// any other key, default handling runs.
			if(!fromSearch)
			{
				Intent intent=new Intent();
				intent.setClass(this.getApplicationContext(), BookStoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("backHomeActivity", true);
				this.startActivity(intent);
				this.finish();
				return true;
			}
			  
		}else
		{
			return super.onKeyDown(keyCode,event);
		}
		return super.onKeyDown(keyCode,event);
	}
	
}
