package com.valvadex.bookstore.activity;

    /**
     * Runs on the activity's handler after parsing (and the loader's refresh of book from the
     * server). It reloads the current chapter, draws its page and dismisses the loading dialog.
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
