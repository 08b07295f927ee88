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
			owner.recommendType = 1;
			owner.topTitleText.setText("新书推荐");
			if(owner.bookLoader!=null)owner.bookLoader.running=false;
			owner.bookLoader = new BookLoadThread(owner);
			owner.bookLoader.start();
			break;
		case R.id.home_HotListPopClick2:
			owner.recommendType = 2;
			owner.topTitleText.setText("编辑推荐");
			if(owner.bookLoader!=null)owner.bookLoader.running=false;
			owner.bookLoader = new BookLoadThread(owner);
			owner.bookLoader.start();
			break;
		case R.id.home_HotListPopClick3:
			owner.recommendType = 3;
			owner.topTitleText.setText("经典推荐");
			if(owner.bookLoader!=null)owner.bookLoader.running=false;
			owner.bookLoader = new BookLoadThread(owner);
			owner.bookLoader.start();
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
