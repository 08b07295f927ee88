/*
 * Click handler on the book info screen that opens ArticleCurlPageActivity for the current book
 * and passes its id under the BookID extra.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class ArticleReadListener implements android.view.View.OnClickListener
{
	final ZhaziInfoActivity activity;     
    ArticleReadListener(ZhaziInfoActivity zhaziInfoActivity)
    {
        super();                   
         activity = zhaziInfoActivity;            
    } 

	      public final void onClick(View view) {            
                   Intent intent = new Intent();
                  intent.setClass(activity.getApplicationContext(), ArticleCurlPageActivity.class);  
                 // bookInfo must already be loaded, since its id is read on every click.
                 intent.putExtra("BookID",activity.bookInfo.getId());
                 activity.startActivity(intent);
     }
}
