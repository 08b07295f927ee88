/*
 * Shows the download list as a dialog-style screen. onCreate inflates the layout, sets up the
 * close button, starts a LoadDownloadListThread and registers downloadReceiver for the
 * "book_download_state_broadcast_intent_filter" action. showDownloadList builds the list view's
 * DownloadListAdapter. Back or Home unregisters the receiver and finishes the screen.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;

public class BookDownloadDialogActivity extends Activity{

	protected LayoutInflater inflater;
	ListView downloadList;
	DownloadListAdapter adapter;
	ArrayList<BookInfoVO> books;
	Handler handler = new Handler();
	ImageButton closeButton;
	DatabaseHelper dbHelper;
	BookDao bookDao;
	
	/**
	 * Must run only once for each registration, because Context.unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public final void unregisterDownloadReceiver(){
		unregisterReceiver(downloadReceiver);
	}
	
	public BroadcastReceiver downloadReceiver  = new DownloadStateReceiver(this);
	
	/**
	 * Built with this activity.
	 */
	Handler progressHandler = new DownloadProgressHandler(this);

	// 初始化下载列表及其适配器
	void showDownloadList() {
		downloadList = (ListView) findViewById(R.id.mainDownloadListView);
		adapter = new DownloadListAdapter(this);
		downloadList.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=(LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.home_book_download_layout);
        closeButton = (ImageButton)findViewById(R.id.homeBookDownloadCloseBtn);
        
        closeButton.setOnClickListener(new CloseDialogClickListener(this));
        
        // The loader thread starts before the receiver is registered.
        new LoadDownloadListThread(this).start();
        registerReceiver(downloadReceiver, new IntentFilter("book_download_state_broadcast_intent_filter"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The receiver is unregistered before finish, and the key still goes to the default
		// handling afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){
			this.unregisterDownloadReceiver();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	
}
