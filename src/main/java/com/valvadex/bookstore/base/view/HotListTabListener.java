package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.R;

/**
 * Listener for the hot list type popup: switches the list type and reloads.
 */
final class HotListTabListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_HotListPopClick1:
			owner.otherSortType = 1;
			owner.topTitleText.setText("新书推荐");
			if(owner.shelfBooks!=null)owner.shelfBooks.running=false;
			owner.shelfBooks = new BookLoadThread(owner);
			owner.shelfBooks.start();
			break;
		case R.id.home_HotListPopClick2:
			owner.otherSortType = 2;
			owner.topTitleText.setText("编辑推荐");
			if(owner.shelfBooks!=null)owner.shelfBooks.running=false;
			owner.shelfBooks = new BookLoadThread(owner);
			owner.shelfBooks.start();
			break;
		case R.id.home_HotListPopClick3:
			owner.otherSortType = 3;
			owner.topTitleText.setText("经典推荐");
			if(owner.shelfBooks!=null)owner.shelfBooks.running=false;
			owner.shelfBooks = new BookLoadThread(owner);
			owner.shelfBooks.start();
			break;
		default:
			break;
		}
		owner.typePopup.dismiss();
	}

	/**
	 * View this listener works for.
	 */
	final HotBookView owner;

	/**
	 * Constructs new listener for the specified view.
	 * 
	 * @param owner
	 *            view whose popup selections this listener receives
	 */
	HotListTabListener(HotBookView owner) {
		this.owner = owner;
		
	}
	
}
