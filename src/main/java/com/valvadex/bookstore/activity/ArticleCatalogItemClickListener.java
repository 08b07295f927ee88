/*
 * Opens the article page reader for a tapped catalog row. It first marks the catalog activity
 * through setArticleListFlag, then starts ArticleCurlPageActivity with the magazine id, the row as
 * a 1-based index and a flag of 400.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ArticleCatalogItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleCatalogActivity activity;

	ArticleCatalogItemClickListener(ArticleCatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ArticleCatalogActivity.setArticleListFlag(activity);
		Intent intent = new Intent(activity, ArticleCurlPageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("magId", activity.magId);
		// Positions count from 0 but the index is sent counting from 1, so the first row (position
		// 0) sends index 1.
		bundle.putInt("index", position + 1);
		bundle.putInt("flag", 400);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		activity.startActivity(intent);
	}
}
