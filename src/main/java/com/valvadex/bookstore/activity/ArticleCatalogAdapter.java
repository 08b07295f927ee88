/*
 * Supplies the activity's articles list to a list view, showing each article's title in a
 * catalog_item row. Each call reads activity.articles again, so the adapter follows whatever list
 * the activity holds at that moment.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.ArticleVO;

final class ArticleCatalogAdapter extends BaseAdapter
{
	final ArticleCatalogActivity activity;
	ArticleCatalogAdapter(ArticleCatalogActivity articlecatalogactivity)
	{
		super();                         
		activity = articlecatalogactivity;
	}
	private ArticleVO getArticle(int i){
         return(ArticleVO)activity.articles.get(i);
    }
	public final int getCount() {		
		// A null list counts as empty, so no rows are requested.
		return activity.articles !=null?activity.articles.size():0;	
	}

	public final Object getItem(int i) {
		 return getArticle(i);
	}

	public final long getItemId(int i) {
		 return (long)i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null)
		{
			  // A recycled row is reused, and only its title is set again below.
			  view = activity.inflater.inflate(R.layout.catalog_item, null);
     } 
     ArticleVO articlevo = getArticle(i);
      ((TextView)view.findViewById(R.id.title_textView2)).setText(articlevo.getTitle());
   
      return view;

	}	
}
