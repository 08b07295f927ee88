package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.BookDetailApi;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;

//进入获取详细信息
public final class BookInfoLoadThread extends Thread {
  final ZhaziInfoActivity activity;
  public boolean loading = false;     

  public BookInfoLoadThread(ZhaziInfoActivity zhaziInfoActivity)
  {             
       super();         
        activity = zhaziInfoActivity;
       loading = false;
}                                                  

    /**
     * Fetches the book detail and the local record off the UI thread, then posts the show or empty
     * runnable. The download URL is taken from the epub field. After an exception, which is
     * logged, the empty runnable is posted.
     */
    public final void run() {
       try {
             activity.bookInfo = BookDetailApi.fetchBookDetail(activity.bookId);
            if(activity.bookInfo!=null) activity.bookInfo.setDownloadUrl(activity.bookInfo.getEpub());
              activity.dbHelper = new DatabaseHelper(activity);
              activity.bookInfoRepository = new BookDao(activity.dbHelper);
              activity.localBookInfo = activity.bookInfoRepository.getBook(activity.bookId);
           if(activity.bookInfo!=null)
              activity.handler.post(new BookInfoShowRunnable(this));       
         else
              activity.handler.post(new EmptyBookInfoRunnable(this));        
       } catch (Exception e) {
           e.printStackTrace();                                                                         
           activity.handler.post(new EmptyBookInfoRunnable(this));
      }      
 }
}
