package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

    /**
     * Runs on the activity's handler after parsing. When online, it refreshes bookInfo from the
     * server and keeps the old value if the fetch returns null. It then reloads the current
     * chapter and dismisses the loading dialog.
     */
    final class EpubLoadFinisher implements Runnable
     {
         final EpubLoader loader;
                                                        
          EpubLoadFinisher(EpubLoader epubloader)
         { 
             super();               
           loader = epubloader;        
      } 

          public final void run() {
              if(NetworkUtils.isNetworkConnected(loader.activity))
              {
                   BookInfoVO bookInfo =  BookDetailApi.fetchBookDetail(loader.activity.bookId);
                   if(bookInfo != null) loader.activity.bookInfo = bookInfo;
              }
                        
           // Uses boughtState and currentChapter rather than bookInfo, so the refreshed detail
           // does not change these two calls.
           loader.activity.renderer.setBought(loader.activity.boughtState);
           loader.activity.renderer.loadChapter(loader.activity.currentChapter);
           loader.activity.pageView.invalidate();   
          if(loader.activity.loadingDialog!=null&&loader.activity.loadingDialog.isShowing())
                 loader.activity.loadingDialog.dismiss();
         }                                       
}
