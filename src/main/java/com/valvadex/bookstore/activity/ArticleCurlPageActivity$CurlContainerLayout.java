package com.valvadex.bookstore.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ArticleCurlPageActivity$CurlContainerLayout extends LinearLayout {
		public ArticleCurlPageActivity$CurlContainerLayout(Context context) {
			super(context);
		}

		public ArticleCurlPageActivity$CurlContainerLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		// 打开文章内容后的300ms内拦截触摸事件，避免翻页视图再次触发跳转
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean result = false;
			// Within 300 ms of openArticleContent setting turnStartTime, every touch is consumed
			// and never reaches the children.
			if (System.currentTimeMillis() - ArticleCurlPageActivity.turnStartTime < 300) {
				result = true;
			} else {
				// After the window, the timer is cleared and each delivered touch stamps
				// lastTouchTime.
				ArticleCurlPageActivity.turnStartTime = 0;
				ArticleCurlPageActivity.lastTouchTime = System.currentTimeMillis();
				result = super.dispatchTouchEvent(event);
			}
			return result;
		}
	}
