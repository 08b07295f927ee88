/*
 * Calls HotBookView.showPopup before showing typePopup as a drop-down below the tapped view, with
 * zero x and y offset.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener {

    final HotBookView owner;

    ShowPopupClickListener(HotBookView argOwner) {
        owner = argOwner;
    }

    @Override
    public final void onClick(View arg0) {
        HotBookView.showPopup(owner);
        owner.typePopup.showAsDropDown(arg0, 0, 0);
    }
}
