/*
 * Background task that loads one book's cover through the shared ImageLoader and waits for the
 * result. A non-null bitmap goes to CoverSetter on the activity handler, so the ImageView is
 * changed only on that handler's thread.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

   final class   CoverLoader implements Runnable
    {
        final BookShelfGridAdapter adapter;
       private final BookInfoVO book;
        private final ImageView coverView;

        CoverLoader(BookShelfGridAdapter bookshelfgridadapter,BookInfoVO bookinfovo,ImageView imageview)
        {
            super();               
          adapter = bookshelfgridadapter;            
         book = bookinfovo;
         coverView = imageview;
        } 

        public final void run() {
        	            ImageLoader instance = ImageLoader
                    .getInstance(); 


           Future <Bitmap> future = instance.load(adapter.activity, book.getImg()); 
           
           Bitmap bitmap;
           try {
               // future.get blocks this worker thread until the image load finishes or fails.
               bitmap = (Bitmap)future.get();
        
             if(bitmap!=null) 
             {
               // A null bitmap leaves the cell's current image as it is.
               adapter.activity.handler.post(new CoverSetter(this,coverView, bitmap));
                  
             }
           } catch (InterruptedException e) {
               // An interruption or a failed load is only logged, and the cover stays unchanged.
               e.printStackTrace();                                                       
           } catch (ExecutionException e) {
               e.printStackTrace();
           }                      
      
        }                   
    }
