/*
 * Background thread that fetches one page of hot books and hands UI work to the panel's handler.
 * On the first run, or when reload is set, it resets the list state, sets the page to 1 and shows
 * the loading layout. It then requests page owner.page with "5" and the panel's hot type, posting
 * AddBooksRunnable with the result or a no-op when the page is empty.
 */
package com.valvadex.bookstore.base.view;

import com.valvadex.bookstore.base.api.RecommendApi;
import com.valvadex.bookstore.vo.BookInfoVO;
import com.valvadex.bookstore.vo.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门书籍数据加载器
 */
public final class HotBookLoader extends Thread {
	final HotBookPanel owner;
	public boolean reload = false;

	public HotBookLoader(HotBookPanel bookPanel) {
		owner = bookPanel;
		this.reload = true;
	}

	/**
	 * Only sets reload to false, so run appends to the existing list unless books is still null.
	 */
	public HotBookLoader(HotBookPanel hotBookPanel,byte b) {
		owner = hotBookPanel;
		this.reload = false;
	}
	
	@Override
	public void run() {
		try {
			if (owner.books == null || reload) {
				// An existing list is cleared on the UI thread through ClearBooksRunnable; a null
				// list is created here directly.
				if(owner.books != null){
					owner.handler.post(new ClearBooksRunnable(this));
				}else{
					owner.books = new ArrayList<BookInfoVO>();
					owner.downloadStates = new HashMap<String, Integer>();
				}
				owner.page = 1;
				owner.handler.post(new ShowLoadingLayoutRunnable(this));
			}
			PageInfo<BookInfoVO> page = RecommendApi.fetchRecommendPage(owner.page+"", "5", owner.hotType+"");

			if (page == null || page.getList() == null || page.getList().size() <= 0) {
				owner.handler.post(new NoOpRunnable(this));
				return;
			}
			
			owner.totalCount = page.getTotalCount();
			owner.handler.post(new AddBooksRunnable(this, page));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
