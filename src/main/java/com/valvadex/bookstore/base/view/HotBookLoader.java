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
	final HotBookPanel outer;
	public boolean reload = false;

	public HotBookLoader(HotBookPanel bookPanel) {
		outer = bookPanel;
		this.reload = true;
	}

	public HotBookLoader(HotBookPanel hotBookHomePanel,byte b) {
		outer = hotBookHomePanel;
		this.reload = false;
	}
	
	@Override
	public void run() {
		try {
			if (outer.books == null || reload) {
				if(outer.books != null){
					outer.handler.post(new ClearBooksRunnable(this));
				}else{
					outer.books = new ArrayList<BookInfoVO>();
					outer.downloadStates = new HashMap<String, Integer>();
				}
				outer.page = 1;
				outer.handler.post(new ShowLoadingLayoutRunnable(this));
			}
			PageInfo<BookInfoVO> page = RecommendApi.fetchRecommendPage(outer.page+"", "5", outer.hotType+"");

			if (page == null || page.getList() == null || page.getList().size() <= 0) {
				outer.handler.post(new NoOpRunnable(this));
				return;
			}
			
			outer.totalCount = page.getTotalCount();
			outer.handler.post(new AddBooksRunnable(this, page));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
