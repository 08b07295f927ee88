/*
 * Gives touch feedback on catalogImage: pressing swaps in one icon and turns the page text white,
 * and releasing restores the other icon and grey text.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.valvadex.bookstore.R;

final class CurlTouchListener implements View.OnTouchListener
{
    final ArticleCurlPageActivity activity;

    CurlTouchListener(ArticleCurlPageActivity articleCurlPageActivity)
    {
        this.activity = articleCurlPageActivity;
    }

    @Override
    public final boolean onTouch(View vv, MotionEvent event)
    {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                activity.catalogImage.setImageResource(R.drawable.icon_list1);
                activity.pageText.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
                activity.catalogImage.setImageResource(R.drawable.icon_list2);
                activity.pageText.setTextColor(0xff7f7f7f);
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
