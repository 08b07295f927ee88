/*
 * Builds the bookshelf screen: an inflated layout with a book grid, three recommended-book slots
 * and a bottom bar that shows only when the network is available. getData inflates the layout and
 * creates the database helper and DAO once, but on every call starts ShelfBooksLoadThread and,
 * when online, InitLoadThread. initGridView wires the grid's adapter, click, scroll and long-press
 * listeners and starts shelf icon loading. initRecommendViews gathers the three image and text
 * slots into parallel lists that refreshRecommend fills from recommendBooks, and addIconToQueue
 * keeps a bounded queue of loaded bitmaps.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public final class BookShelfView extends BaseInflater {
	ArrayList<BookInfoVO> recommendBooks;
	LinearLayout bottomLayout;
	LinearLayout waitLayout;
	Vector<BookInfoVO> shelfBooks;

	DatabaseHelper dbHelper;
	BookDao bookDao;
	Queue<Bitmap> iconQueue;// 图片队列
	
	GridView gridView;
	BookGridAdapter gridAdapter;

	/**
	 * 推荐新书
	 */
	ImageView recommendImage1;
	ImageView recommendImage2;
	ImageView recommendImage3;
	/**
	 * Holds the three recommendation images in slot order; index i matches recommendTexts and
	 * recommendBooks entry i in refreshRecommend.
	 */
	List<ImageView> recommendImages;
	TextView recommendText1;
	TextView recommendText2;
	TextView recommendText3;
	List<TextView> recommendTexts;
	String title;

	View.OnClickListener recommendClickListener = new RecommendClickListener(this);
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs this view.
	 */
	Handler handler = new Handler();
	BookStoreActivity activity;

	public BookShelfView(BookStoreActivity activity) {
		super(activity);
		this.activity = activity;
		
	}

	/** 图标入队，队列长度达到可见项数加10时先移除最早的图标 */
	void addIconToQueue(Bitmap bitmap) {
		// The queue is created lazily and only once the grid exists, since its cap depends on the
		// grid's child count; before that, bitmaps are dropped.
		if (iconQueue == null) {
			if (gridView == null) {
				return;
			}
			iconQueue = new LinkedList<Bitmap>();
		}
		// Example: with 6 visible grid children the cap is 16; when 16 bitmaps are queued, adding
		// one first removes the oldest, leaving 16.
		int maxSize = gridView.getChildCount() + 10;
		if (iconQueue.size() >= maxSize) {
			iconQueue.poll();
		}
		iconQueue.offer(bitmap);
	}

	/**
	 * Must run after getData has inflated the layout, since the grid is looked up inside data.
	 */
	void initGridView() {
		gridView = (GridView) ((RelativeLayout) data).findViewById(R.id.homeHotContentGridView);
		gridAdapter = new BookGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new RecommendItemClickListener(this));
		gridView.setOnScrollListener(new RecommendScrollListener(this));
		gridView.setOnItemLongClickListener(new BookItemLongClickListener(this));
		new ShelfIconLoadThread(this).start();
	}

	/**
	 * Also needs the inflated layout; the lists are rebuilt from scratch on each call.
	 */
	void initRecommendViews() {
		recommendImages = new ArrayList<ImageView>();
		recommendTexts = new ArrayList<TextView>();
		recommendImage1 = (ImageView) ((RelativeLayout) data).findViewById(R.id.caiListImage1);
		recommendImage1.setOnClickListener(recommendClickListener);
		recommendImage2 = (ImageView) ((RelativeLayout) data).findViewById(R.id.caiListImage2);
		recommendImage2.setOnClickListener(recommendClickListener);
		recommendImage3 = (ImageView) ((RelativeLayout) data).findViewById(R.id.caiListImage3);
		recommendImage3.setOnClickListener(recommendClickListener);
		recommendImages.add(recommendImage1);
		recommendImages.add(recommendImage2);
		recommendImages.add(recommendImage3);
		recommendText1 = (TextView) ((RelativeLayout) data).findViewById(R.id.caiListTextview1);
		recommendText2 = (TextView) ((RelativeLayout) data).findViewById(R.id.caiListTextview2);
		recommendText3 = (TextView) ((RelativeLayout) data).findViewById(R.id.caiListTextview3);
		recommendTexts.add(recommendText1);
		recommendTexts.add(recommendText2);
		recommendTexts.add(recommendText3);
	}

	@Override
	public Object getData() {
		// Inflation and DAO setup happen only on the first call; later calls reuse the same
		// layout.
		if (data == null) {
			data = (RelativeLayout) inflater.inflate(R.layout.home_content_bookshelf_type, null);

			waitLayout = (LinearLayout) ((RelativeLayout) data).findViewById(R.id.waitLoadingLayout);
			bottomLayout = (LinearLayout) ((RelativeLayout) data).findViewById(R.id.bookshelfBottomLayout);
			
			if (dbHelper == null) {
				dbHelper = new DatabaseHelper(activity);
			}
			if (bookDao == null) {
				bookDao = new BookDao(dbHelper);
			}
		}
		
		// These loads start on every call, so each getData triggers a fresh shelf-book load.
		if(NetworkUtils.isNetworkAvailable(activity)){
			new InitLoadThread(this).start();
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.GONE);
		}
		
		new ShelfBooksLoadThread(this).start();
		return (RelativeLayout) data;
	}

	/**
	 * 刷新推荐新书最新状态
	 */
	public void refreshRecommend() {
		// Needs recommendBooks to hold at least three books and initRecommendViews to have run;
		// fewer books throw IndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {
			ImageView recommendImage = recommendImages.get(i);
			TextView recommendText = recommendTexts.get(i);
			BookInfoVO bookInfo = recommendBooks.get(i);
			// Without an icon the slot keeps whatever background it already had.
			if (bookInfo.getIcon() != null) {
				recommendImage.setBackgroundDrawable(new BitmapDrawable(bookInfo.getIcon()));
			}
			recommendText.setText(bookInfo.getTitile());
		}
	}

	@Override
	public void load(String serviceCode, int methodCode, String params) {
		// Only method code 3 is handled, reloading shelf books; other codes are ignored.
		switch (methodCode) {
		case 3:
			new ShelfBooksLoadThread(this).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
	}

}
