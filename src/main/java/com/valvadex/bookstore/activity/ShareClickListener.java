/*
 * Click handler that shares a short message naming the captured book, together with its cover
 * image URL, through ShareHelper.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.util.ShareHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

//分享此书
final class ShareClickListener implements View.OnClickListener
 {
	 final ZhaziInfoActivity activity;
	private final BookInfoVO book; 

	 ShareClickListener(ZhaziInfoActivity zhaziInfoActivity, BookInfoVO bookinfovo)
    {
        super();                  
         activity = zhaziInfoActivity;
         book = bookinfovo;
    } 
	 public final void onClick(View view) {
		      ShareHelper sharehelper = new ShareHelper(activity);
		      ImageLoader.getInstance();
		      // The title is placed inside fixed Chinese text, between the 《 》 book-title marks.
		      String shareText = (new StringBuilder("我正在看《")).append(book.getTitile()).append("》，感觉很精彩，分享给大家。").toString();
		      // resolveImageUrl turns the book's img value into the URL sent with the text.
		      sharehelper.share(shareText, ImageLoader.resolveImageUrl(book.getImg()));    
    }
}
