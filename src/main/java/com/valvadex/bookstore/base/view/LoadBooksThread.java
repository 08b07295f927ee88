/*
 * Requests one page of five books for the owner's category on a background thread and posts the
 * outcome to the UI thread through uiHandler: UpdateBooksRunnable for a non-empty page,
 * EmptyRunnable otherwise. A refreshing load, made with the one-argument constructor, starts over
 * at page 1 and shows the loading layout; an append load from the scroll listener uses the current
 * pageIndex.
 */
package com.valvadex.bookstore.base.view;

import com.valvadex.bookstore.base.api.RecommendApi;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * loader thread
 * 参数1: 页数
 * 参数2: 每页返回的item个数
 * 参数3：categoryId
 * 
 */
public final class LoadBooksThread extends Thread {
	final BookListView owner;
	public boolean refreshing = false;

	public LoadBooksThread(BookListView owner) {
		super();
		this.owner = owner;
		this.refreshing = true;
	}
	
	public LoadBooksThread(BookListView owner, byte fromCreator) {
		super();
		this.owner = owner;
		this.refreshing = false;
	}
	
	@Override
	public final void run() {
		try {
			/**
			 * 首先判断这个小bookInfo是否是 为空，或者是翻新状态。
			 * 进行清空操作或者是新建操作
			 */
			if(owner.books == null || refreshing) {
				if (owner.books != null) {
					owner.uiHandler.post(new ClearBooksRunnable(this));
				} else {
					// The first load creates both the book list and the state map that
					// applyDownloadStates writes to.
					owner.books = new ArrayList<BookInfoVO>();
					owner.downloadStates = new HashMap<String, Integer>();
				}
				
				owner.pageIndex = 1;
				owner.uiHandler.post(new ShowLoadingRunnable(this));
			}
			
			PageInfo<BookInfoVO> bookPage = RecommendApi.fetchRecommendPage(
					String.valueOf(owner.pageIndex), "5",
					String.valueOf(owner.categoryId));
			
			if (bookPage != null && bookPage.getList() != null && bookPage.getList().size() > 0) {
				// 将totalcount 赋值给数值
				owner.totalCount = bookPage.getTotalCount();
				owner.uiHandler.post(new UpdateBooksRunnable(this, bookPage));
			} else {
				owner.uiHandler.post(new EmptyRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
