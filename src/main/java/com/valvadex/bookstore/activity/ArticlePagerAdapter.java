/*
 * Builds the pager's pages from the activity's articles, one ListView with an
 * ArticleContentAdapter per article, and removes them when the pager destroys them. Each page view
 * is itself the key object returned to the pager, which is why isViewFromObject compares by
 * identity. An article whose content list is null or empty gets a plain TextView and no entry in
 * pageAdapters.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.ArticleContentBindVO;

import java.util.ArrayList;

/**
 * One page per article. While a page exists, its list adapter is kept in the activity's pageAdapters
 * under the page position.
 */
final class ArticlePagerAdapter extends PagerAdapter
{


	final ArticleContentViewPageActivity activity;

	ArticlePagerAdapter(ArticleContentViewPageActivity articleContentViewPageActivity)
	{
		this.activity = articleContentViewPageActivity;
	}


	@Override
	public int getCount()
	{
		// Equals the list size for any non-empty list, and 0 for an empty one.
		return activity.articles.size()<=0?0:activity.articles.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		View convertView =null;
		ArrayList<ArticleContentBindVO> articleContent = activity.buildContentItems(position);
		if(articleContent==null || articleContent.size()<=0){
			//如果文章中没有内容，也认为文章找不到
			convertView=new TextView(activity);
			((TextView)convertView).setText("aaaaaaaaaaaaaaaaaaaaaaaa");
		}
		else
		{
			convertView = activity.inflater.inflate(R.layout.article_content_item, null);
			final ListView articleListView = (ListView) convertView.findViewById(R.id.articleContent);
			ArticleContentAdapter articleContentAdapter = new ArticleContentAdapter(
					activity, articleContent);
			// A transparent cache colour hint stops the list from painting a solid colour over the
			// pager's background drawable while it scrolls.
			articleListView.setCacheColorHint(Color.TRANSPARENT);
			articleListView.setDividerHeight(0);
			articleListView.setAdapter(articleContentAdapter);
			activity.pageAdapters.put(position, articleContentAdapter);
		}
		((ViewPager)container).addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		// Keeps pageAdapters limited to pages the pager currently holds.
		activity.pageAdapters.remove(position);
		((ViewPager) container).removeView((View)object);
	}


	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
