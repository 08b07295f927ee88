/*
 * Click handler that opens BookSearchActivity from the book info screen. The info screen stays on
 * the back stack because it is not finished.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

//进入搜索页面
  final class ZhaziSearchClickListener implements View.OnClickListener
  {
	final ZhaziInfoActivity activity; 

	       ZhaziSearchClickListener(ZhaziInfoActivity zhaziInfoActivity)
	       {                        
	            super();          
                activity = zhaziInfoActivity;              
           }
            public final void onClick(View view) {
               Intent intent = new Intent();
              intent.setClass(activity, BookSearchActivity.class);
               activity.startActivity(intent);
           }
 }
