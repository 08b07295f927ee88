/*
 * Runs on the activity handler to put a loaded bitmap into a grid cell's ImageView, as posted by
 * CoverLoader.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class CoverSetter implements Runnable {
	 /**
	  * Keeps a reference to the posting loader; run uses only coverView and bitmap.
	  */
	 final CoverLoader loader;
     private final ImageView coverView;
     private final Bitmap bitmap;

     CoverSetter(CoverLoader coverloader, ImageView imageview, Bitmap bitmap1)
     {
        super();           
         loader = coverloader;        
         coverView = imageview;                
        bitmap = bitmap1;
     } 

     public final void run() {
          coverView.setImageBitmap(bitmap);
     }
}
