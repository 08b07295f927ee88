/*
 * Handles a tap in the catalog dialog by closing the dialog first. It then either jumps the reader
 * to the chosen chapter on a worker thread behind a loading dialog, or shows the purchase promo.
 */
package com.valvadex.bookstore.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.bookstore.vo.CatalogVO;

final class CatalogItemClickListener implements AdapterView.OnItemClickListener {

	final EpubActivity activity;

	CatalogItemClickListener(EpubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CatalogVO catalog = activity.catalogs.get(position);
		// The catalog dialog is closed in both branches, before the access check.
		if (this.activity.catalogDialog != null && this.activity.catalogDialog.isShowing()) {
			this.activity.catalogDialog.dismiss();
		}
		// Chapters up to getZhang() are open; later ones need the book bought, otherwise
		// promoTypes[1] is shown.
		if (position <= this.activity.book.getZhang() || this.activity.book.isIsbuy()) {
			// CatalogLocatedRunnable later dismisses this loading dialog. For example, with
			// getZhang() at 2, rows 0 to 2 load and row 3 loads only once isIsbuy() is true.
			this.activity.loadingDialog = ProgressDialog.show(this.activity, null, "正在加载...", true);
			if (catalog != null) {
				new Thread(new CatalogLocateRunnable(this, catalog)).start();
			}
		} else {
			this.activity.showPromo(this.activity.promoTypes[1]);
		}
	}
}
