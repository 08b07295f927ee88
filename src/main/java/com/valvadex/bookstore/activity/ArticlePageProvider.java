/*
 * Supplies page bitmaps for the curl page view from the activity's coverPaths list, one page per
 * path. Each getPageBitmap call recycles the bitmap from the previous call before decoding the
 * next file. A caller must therefore be done with one page before it asks for the next.
 */
package com.valvadex.bookstore.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.base.curlpage.CurlPageProvider;

final class ArticlePageProvider implements CurlPageProvider {
	String path;
	Bitmap bitmap;
	final ArticleCurlPageActivity activity;

	ArticlePageProvider(ArticleCurlPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getPageCount() {
		return this.activity.coverPaths.size();
	}

	@Override
	public final Bitmap getPageBitmap(int index) {
		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.path = this.activity.coverPaths.get(index);
		this.bitmap = BitmapFactory.decodeFile(this.path, null);
		// A file that cannot be decoded falls back to the R.raw.none resource.
		if (this.bitmap == null)
			this.bitmap = BitmapFactory.decodeResource(
					this.activity.getResources(), R.raw.none);
		return this.bitmap;
	}
}
