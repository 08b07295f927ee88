package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.util.NetworkUtils;
import com.valvadex.bookstore.vo.BookInfoVO;

    /**
     * Runs on the activity's handler after parsing. When online, it refreshes book from the
     * server and keeps the old value if the fetch returns null. It then reloads the current
     * chapter, draws its page and dismisses the loading dialog.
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
                   if(bookInfo != null) loader.activity.book = bookInfo;
              }
                        
           // Uses boughtState and chapterIndex rather than book, so the refreshed detail
           // does not change these two calls.
           loader.activity.reader.setBought(loader.activity.boughtState);
           loader.activity.reader.loadChapter(loader.activity.chapterIndex);
           loader.activity.reader.updateBounds(loader.activity.frontCanvas);
           loader.activity.pageWidget.invalidate();   
          if(loader.activity.loadingDialog!=null&&loader.activity.loadingDialog.isShowing())
                 loader.activity.loadingDialog.dismiss();
         }                                       
}
