/*
 * Supplies one article's content rows to a ListView and draws each row as either an image or a
 * text block, according to the item's type. When a row's bitmap is missing, the row shows a
 * placeholder and starts an ArticleImageLoadThread. That thread stores the decoded bitmap on the
 * item and posts an ArticleAdapterNotifyRunnable, whose notifyDataSetChanged makes getView run
 * again and find the bitmap. Text rows read their size and colour from the activity at draw time,
 * so a refresh after those fields change restyles them.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.ArticleContentBindVO;

import java.util.ArrayList;

/**
 * 描述：代表文章的内容, 构造函数里的items集合里有两种类型对象，从ArticleContentBindVO.getType中可区分：0：图片，1：文字.<br>
 */
public final class ArticleContentAdapter extends BaseAdapter
{
    final ArticleContentViewPageActivity activity;
    ArrayList<ArticleContentBindVO> items;
    /**
     * Refers back to this adapter so the notify runnable can reach it through the loader thread.
     */
    ArticleContentAdapter self;

    public ArticleContentAdapter(ArticleContentViewPageActivity activity, ArrayList<ArticleContentBindVO> items)
    {
        super();
        this.activity = activity;
        this.items = items;
        this.self = this;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    public final int getCount()
    {
        return (items == null) ? 0 : items.size();
    }

    public final Object getItem(int position)
    {
        // A position outside the list makes get throw IndexOutOfBoundsException.
        return (items == null) ? null : items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The type must be 0 or 1, the range declared by getViewTypeCount, because ListView
        // recycles views separately for each type.
        return ((ArticleContentBindVO) getItem(position)).getType();
    }

    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        ArticleContentBindVO bindVO = (ArticleContentBindVO) getItem(position);

        final int type = getItemViewType(position);
        // ListView only hands back a recycled view of the same view type, so a recycled view
        // already has this type's layout and inflation happens only for a fresh row.
        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                    convertView = activity.inflater.inflate(R.layout.article_content_image, null);
                    break;

                case 1:
                    convertView = activity.inflater.inflate(R.layout.article_content_textview, null);
                    break;

                default:
                    break;
            }
        }

        if (bindVO != null)
            switch (type)
            {
                case 0: // 图片
                {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.content_imageView1);
                    Integer.parseInt(Build.VERSION.SDK);
                    Bitmap img = bindVO.getImg();
                    // A recycled bitmap can no longer be drawn, so it is handled like a missing
                    // one and loaded again.
                    if (img != null && !img.isRecycled())
                    {
                        imageView.setImageBitmap(img);
                    }
                    else
                    {
                        // 图片未加载时先显示占位图，后台线程解码完成后再刷新
                        imageView.setImageResource(R.drawable.upload);
                        // Every getView call for a row without a usable bitmap starts its own
                        // thread. If decoding fails, nothing is posted and the placeholder stays
                        // until the row is drawn again.
                        new ArticleImageLoadThread(this, bindVO).start();
                    }
                    break;
                }
                case 1: // 文字
                {
                    TextView contentTextV = (TextView) convertView.findViewById(R.id.content_textView1);

                    contentTextV.setTextColor(activity.textColor);
                    // The first row is drawn 5 units larger than the others: with textSize 20 it
                    // gets 25 and the later rows get 20.
                    if (position == 0)
                    {
                        contentTextV.setText(bindVO.getText());
                        contentTextV.setTextSize(activity.textSize + 5);
                    }
                    else
                    {
                        contentTextV.setText(bindVO.getText());
                        contentTextV.setTextSize(activity.textSize);
                    }
                    break;
                }
                default:
                    break;
            }

        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;// 有两种，0:图片、1:文本
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Together with areAllItemsEnabled returning false, this makes every row non-clickable and
        // non-selectable.
        return false;
    }

}
