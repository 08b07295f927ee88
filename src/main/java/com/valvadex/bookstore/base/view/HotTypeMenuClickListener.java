/*
 * Handles taps on the five entries of the type popup. Each entry sets owner.hotType to a code from
 * 4 to 8, changes the title text and starts a new HotBookLoader. Every tap then dismisses the
 * popup.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

import com.valvadex.bookstore.R;

final class HotTypeMenuClickListener implements View.OnClickListener {

    final HotBookPanel owner;

    HotTypeMenuClickListener(HotBookPanel argOwner) {
        owner = argOwner;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_HotListPopClick1:
                // Code 4 is also the panel's default hotType, so this entry matches the first
                // load.
                owner.hotType = 4;
                owner.titleText.setText("新浪小说热门");
                new HotBookLoader(owner).start();
                break;
            case R.id.home_HotListPopClick2:
                owner.hotType = 5;
                owner.titleText.setText("起点中文热门");
                new HotBookLoader(owner).start();
                break;
            case R.id.home_HotListPopClick3:
                owner.hotType = 6;
                owner.titleText.setText("纵横中文热门");
                new HotBookLoader(owner).start();
                break;
            case R.id.home_HotListPopClick4:
                owner.hotType = 7;
                owner.titleText.setText("17K小说热门");
                new HotBookLoader(owner).start();
                break;
            case R.id.home_HotListPopClick5:
                owner.hotType = 8;
                owner.titleText.setText("晋江文学热门");
                new HotBookLoader(owner).start();
                break;
        }
        // Dismissed after every tap, including a view id not listed above.
        owner.popupWindow.dismiss();
    }
}
