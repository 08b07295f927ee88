/*
 * Shows one book's detail screen, and loads it only when a network is available. onCreate
 * registers a receiver for download-state broadcasts, shows a loading dialog and starts
 * BookInfoLoadThread for the BookID extra. bindViews fills the views and gives the download button
 * a table of six states, each with its own drawable and listener. updateButtonState,
 * updateDownloadState and updateReadState move that button between states from a book record or a
 * state code. The fromSearch flag, read from each incoming intent, decides where the back key
 * leads, and onDestroy releases the receiver.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import java.util.ArrayList;

public class ZhaziInfoActivity extends Activity{
	
	 /**
	  * State codes for downloadBtn. Each code equals its index in the three parallel arrays below.
	  */
	 public static  int STATE_DOWNLOAD=0;
	 public static  int STATE_DOWNLOADING=1;
	 public static  int STATE_AGAIN=2;
	 public static  int STATE_PAUSE=3;
	 public static  int STATE_READ=4;
     public static  int STATE_BUY=5;
	
	PayChooserDialog payDialog;
	ProgressDialog loadingDialog;
	protected LayoutInflater inflater;
	String bookId;
	BookInfoVO bookInfo;
	BookInfoVO localBookInfo;
	ImageButton backBtn;
	TextView  bookInfoTextView;
	ImageView  searchBtn;
	ImageView  shareBtn;
	ImageView  bookInfoImageView;
	TextView  bookInfoTitleTextView;
	TextView  updateTextView;
	TextView  priceTextView;
	TextView  aboutTextView;
	ImageButton aboutExtendBtn;
	ImageButton commentExtendBtn;
	LinearLayout commentContentLayout;
		
	LinearLayout commentReleaseLayout;
	EditText openCommentEditText;
	ImageButton commentButton;
	BookStoreMultiStateButton  downloadBtn;
	
	DatabaseHelper  dbHelper;
	BookDao bookInfoRepository;
	
	/**
	 * These are created during field initialization with this activity. The download, again and
	 * pause slots each get their own ResumeDownloadClickListener instance.
	 */
	View.OnClickListener downloadClickListener=new ResumeDownloadClickListener(this);
	View.OnClickListener  againClickListener=new ResumeDownloadClickListener(this);
	View.OnClickListener   pauseClickListener=new ResumeDownloadClickListener(this);
	View.OnClickListener   readClickListener=new ArticleReadListener(this);
	View.OnClickListener   buyClickListener=new ZhaziShowDialogListener(this);
	
	
	/**
	 * Parallel arrays passed to setStates: entry i pairs a state with its drawable and click
	 * listener. For example, STATE_READ (4) uses book_info_read_btn and readClickListener. The
	 * downloading slot has a null listener.
	 */
	public int[]    stateValues={STATE_DOWNLOAD,STATE_DOWNLOADING,STATE_AGAIN,STATE_PAUSE,STATE_READ,STATE_BUY};
	public int[]    stateDrawables={R.drawable.book_info_download_btn,R.drawable.book_info_xiazaizhong_btn,
	                                R.drawable.book_info_again_btn,R.drawable.book_info_yixu_btn,
	                                R.drawable.book_info_read_btn,R.drawable.book_info_buybtn};                        
	public View.OnClickListener[]    stateListeners={downloadClickListener,null,againClickListener,pauseClickListener,
			                                          readClickListener,buyClickListener};
	
	/**
	 * Chooses the back-key path; it is set from the isSearchActivity extra in onCreate and again
	 * in onNewIntent.
	 */
	boolean  fromSearch=false;
	 /**
	  * Created while the activity is constructed on the main thread, so runnables posted here run
	  * on that thread.
	  */
	 Handler  handler=new Handler();
	
	/**
	 * Posts CoverUpdater to the main-thread handler rather than running it in place.
	 */
	public final void refreshBookInfo()
    {
		handler.post(new CoverUpdater(this));
    }
	
	
	boolean  aboutExpanded=false;
	
	/**
	 * Upper bound on the number of comment rows fillCommentLayout adds.
	 */
	int  maxCommentCount=3;
	
	// maps a download state reported by the service to a button state
	public final void  updateDownloadState(int state,String  path)
	{
				// 0 and 6 show download, 1 downloading, 2 paused, 4 retry and 3 read. Any other
				// code leaves the button as it is. Only code 3 also stores path as the local
				// epub and reveals both comment panels. Before the bind there is no button; the
				// bind shows the state that the DAO holds.
				if(downloadBtn==null)
					return;
				switch(state)
				{
					case 0:
					case 6:
						                             downloadBtn.applyState(STATE_DOWNLOAD);
						                                  break;
					
					case 1:
						                                 downloadBtn.applyState(STATE_DOWNLOADING);
						                                  break;
					
					case 2:
						                                 downloadBtn.applyState(STATE_PAUSE);
						                                  break;
					
		            case 4:
		            	                             downloadBtn.applyState(STATE_AGAIN);
						                                 break; 
		            case 3:
						                                 downloadBtn.applyState(STATE_READ);
						                                 bookInfo.setLocalEpub(path);
						                                 commentReleaseLayout.setVisibility(View.VISIBLE);
						                                 commentContentLayout.setVisibility(View.VISIBLE);						                                
						                                 break;
						                                 
					           default:break;
				
					}
	}
	
	
	/**
	 * Chooses the button state from a loaded book. A book not bought shows buy. A bought book maps
	 * its download state by the same table as updateDownloadState, but with no side effects, and
	 * an unlisted code keeps the current state. downloadBtn must already be bound by bindViews.
	 */
	public final void   updateButtonState(BookInfoVO  bookinfo)
	{
		      if(bookinfo.isIsbuy())
		      {
                          switch(bookinfo.getDownloadState())
            					  {
                          case 0:
                          case 6:
            	                             downloadBtn.applyState(STATE_DOWNLOAD);
                                                    break;
                     
            		      case 1:
            			                                 downloadBtn.applyState(STATE_DOWNLOADING);
            			                                  break;
            		
            		     case 2:
            			                                 downloadBtn.applyState(STATE_PAUSE);
            			                                   break;
            		
                          case 4:
                                     downloadBtn.applyState(STATE_AGAIN);
            		                                 break; 
                         case 3:
            		                                 downloadBtn.applyState(STATE_READ);
            			                                 break;
                         }
		      }else {
		    	    downloadBtn.applyState(STATE_BUY);
           }
	}
	
	/**
	 * Looks up and fills the detail views from vo, wires their listeners and gives the download
	 * button its state table, starting at STATE_BUY. It must run after setContentView, because
	 * every view comes from findViewById. localVo may be null.
	 */
	public final void  bindViews(BookInfoVO vo,BookInfoVO localVo)
	{
		bookInfoTextView=(TextView)this.findViewById(R.id.bookInfoTextView);
		bookInfoTextView.setText(vo.getTitile());
		 shareBtn=(ImageView)this.findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(new ShareClickListener(this,vo));
		bookInfoImageView=(ImageView)this.findViewById(R.id.bookInfoImageView);
		bookInfoTitleTextView=(TextView)this.findViewById(R.id.bookInfoTitleTextView);
		bookInfoTitleTextView.setText(vo.getTitile());
		updateTextView=(TextView)this.findViewById(R.id.bookInfoUpdateTextView);
		updateTextView.setText("更新时间:"+(vo.getUpdatetime()==null?"暂无":vo.getUpdatetime()));
		priceTextView=(TextView)this.findViewById(R.id.bookInfoPriceTextView);
		priceTextView.setText("价格:￥"+vo.getPrice()+"元");
		aboutTextView=(TextView)this.findViewById(R.id.bookInfoAboutTextView);
		aboutTextView.setText(vo.getDesc());
		aboutExtendBtn=(ImageButton)this.findViewById(R.id.bookinfoAboutExtendBtn);
		aboutExtendBtn.setOnClickListener(new ExpandClickListener(this));
		downloadBtn=(BookStoreMultiStateButton)findViewById(R.id.bookInfoDownBtn);
		
		// The initial state is buy; updateButtonState or updateReadState can then move the button
		// to another state.
		downloadBtn.setStates(stateValues, stateDrawables, stateListeners, STATE_BUY);
		
		commentExtendBtn=(ImageButton)this.findViewById(R.id.bookinfoCommentExtendBtn);
		commentExtendBtn.setOnClickListener(new CommentExpandListener(this,vo));
		commentContentLayout=(LinearLayout)this.findViewById(R.id.commentContentLayout);
		commentReleaseLayout=(LinearLayout)this.findViewById(R.id.bookInfoCommentReleaseLayout);
		openCommentEditText=(EditText)this.findViewById(R.id.bookInfoOpenCommentEditText);
		commentButton=(ImageButton)this.findViewById(R.id.bookInfoComentButton);
		commentButton.setOnClickListener(new ZhaziCommentSubmitListener(this));
		
		// A book with no comments hides the comment list; vo.getComment() must not be null, since
		// size() is called on it.
		if(vo.getComment().size()>0)
		{
			fillCommentLayout(commentContentLayout, vo.getComment());
		}else {
			commentContentLayout.setVisibility(View.GONE);
		}
		// The comment entry area is shown only for a locally finished download (state 3);
		// otherwise its visibility stays as the layout file sets it.
		if(localVo!=null&&localVo.getDownloadState()==3)
		{
			commentReleaseLayout.setVisibility(View.VISIBLE);
		}
       // Started last, after all views are bound.
       new  ZhaziIconLoadThread(this).start();
	}
	
	/**
	 * Only moves the button to read when the local copy is in state 3; a null record or any other
	 * state leaves the button unchanged.
	 */
	public final void  updateReadState(BookInfoVO  local)
	{
		if(local!=null)
		{
		    	 int st=local.getDownloadState();
			
			     if(st==3)
			      {
				       downloadBtn.applyState(STATE_READ);		                                  				
			    		}
		}
	}
	
	
	
	
	/**
	 * Registered in onCreate, and only when the network check passes.
	 */
	public BroadcastReceiver    downloadStateReceiver=new ZhaziDownloadStateReceiver(this);
		Handler  boughtHandler= new ZhaziBoughtHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
				// Wrapped in a try because, when onCreate finished early for lack of network, the
				// receiver was never registered and unregistering it throws.
				try
				{
					        this.unregisterReceiver(downloadStateReceiver);
				}catch(Exception e){

					  e.printStackTrace();
				}
		
	}
	/**
	 * Unless the screen was opened from search, back starts BookStoreActivity with
	 * REORDER_TO_FRONT and the backHomeActivity extra, then finishes this screen. The key is
	 * reported as handled. When opened from search, and for every other key, the default handling
	 * applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean  isHanded=true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
					if(!fromSearch)
					{
								Intent intent = new Intent();
			
								intent.setClass(getApplicationContext(),
										BookStoreActivity.class);
				
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
								intent.putExtra("backHomeActivity", true);
			
								startActivity(intent);
			
								finish();
					}else {
						  		isHanded=super.onKeyDown(keyCode, event);
					}
		}else {
			  
			  isHanded=super.onKeyDown(keyCode, event);
		}
		return isHanded;
	}

	
	
	
	
	
	Handler  downloadStateHandler=new ZhaziDownloadStateHandler(this);
	
	/**
	 * The activity can receive a new intent while it exists, so the source flag is read again
	 * here; bookId is not.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null)
		{
			this.fromSearch=intent.getBooleanExtra("isSearchActivity", false);
		}
	}

	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	     super.onCreate(savedInstanceState);
	     this.setContentView(R.layout.zhazi_info_layout);
	     inflater=(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
	     // Without a network, the screen shows a toast and finishes, skipping receiver
	     // registration and loading.
	     if(NetworkUtils.isNetworkAvailable(this))
    	 {
    	     if(this.getIntent()!=null)
    	     {
    		    this.fromSearch= this.getIntent().getBooleanExtra("isSearchActivity", false);
    		 
    	     }
    	 // bookId selects the book to load; a null or blank id means no load thread is started.
    	 bookId=this.getIntent().getStringExtra("BookID");
    	 backBtn=(ImageButton)this.findViewById(R.id.bookInfoBackBtn);
    	 backBtn.setOnClickListener(new BackHomeListener(this));
    	 searchBtn=(ImageView)this.findViewById(R.id.searchBtn);
    	 searchBtn.setOnClickListener(new ZhaziSearchClickListener(this));
    		 
		// Registered once, here, as onDestroy releases it once.
		IntentFilter downloadStateFilter = new IntentFilter(
				"book_download_state_change_broadcast_intent_filter");
		// From Android 13 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.downloadStateReceiver, downloadStateFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(this.downloadStateReceiver, downloadStateFilter);
		}
		        // Indeterminate, and the user can cancel it.
		        loadingDialog = ProgressDialog.show(
						this, "加载中...", "请等待...", true, true);
		       
		     if(this.bookId!=null&&!bookId.trim().equals(""))
		     {
		                                 new BookInfoLoadThread(this).start();
		     }
    		 
    	     }else {
    	    	 
    	    	 
    	         Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
    	     
    	         this.finish();
    	    }
	}
	
	
	@Override
	protected void onResume() 
	{
	
		super.onResume();
	}
     
	
	
   /**
    * Clears the layout and adds at most maxCommentCount rows, e.g. 5 comments show only the first
    * 3.
    */
   private  LinearLayout fillCommentLayout(LinearLayout commentLayout,ArrayList<BookCommentVO>  commentList)
   {
	                    // Clearing first lets the layout be refilled without duplicating rows.
	                    commentLayout.removeAllViews();
		                for (int i = 0; i < (commentList.size() > maxCommentCount ? maxCommentCount: commentList.size()); i++) 
		               {
		               View commentView = inflater.inflate(
				                                           R.layout.book_info_comment_item_layout, null);
		               TextView commentTextView = (TextView) commentView
				                   .findViewById(R.id.commentTextView);
		               commentTextView.setText(commentList.get(i).getContext());
		      // Vertical orientation stacks each comment on its own row.
		      commentLayout.setOrientation(LinearLayout.VERTICAL);
		      // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so a LinearLayout
		      // accepts it; each row fills the width and wraps its height.
		      commentLayout.addView(commentView, new TableLayout.LayoutParams(
						          TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		      
		} 
		                
		return commentLayout;
            
   }

	
	
}
