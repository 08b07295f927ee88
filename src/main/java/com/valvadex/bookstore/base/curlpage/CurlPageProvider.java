package com.valvadex.bookstore.base.curlpage;

import android.graphics.Bitmap;

/**
 * 翻页视图的页面来源
 */
public interface CurlPageProvider {
	int getPageCount();

	Bitmap getPageBitmap(int index);
}
