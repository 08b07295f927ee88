/*
 * Shows the EPUB catalog entries as catalog_item rows holding each entry's title. Every call reads
 * activity.catalogs directly, and nothing is cached here.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.CatalogVO;

final class CatalogAdapter extends BaseAdapter {

	final EpubActivity activity;

	CatalogAdapter(EpubActivity activity) {
		this.activity = activity;
	}

	/**
	 * index must lie within the size of catalogs, or get throws.
	 */
	private CatalogVO getCatalog(int index) {
		return activity.catalogs.get(index);
	}

	@Override
	public final int getCount() {
		// Reads catalogs live, so changes to it need notifyDataSetChanged.
		return activity.catalogs.size();
	}

	@Override
	public final Object getItem(int index) {
		return getCatalog(index);
	}

	@Override
	public final long getItemId(int index) {
		// The id is just the position, so ids shift whenever the list order changes.
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		// A recycled row view is reused and only its title is rewritten. A new row is inflated
		// without a parent.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.catalog_item, null);
		}
		CatalogVO item = getCatalog(index);
		TextView textView = (TextView) view.findViewById(R.id.title_textView2);
		textView.setText(item.getTitle());
		return view;
	}
}
