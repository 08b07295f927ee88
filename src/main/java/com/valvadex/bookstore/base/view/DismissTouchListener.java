/*
 * Touch interceptor that closes the owner's typePopup and consumes the event when a touch lands
 * outside it; every other touch returns false, so the popup handles it as usual.
 */
package com.valvadex.bookstore.base.view;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {

    final HotBookView owner;

    DismissTouchListener(HotBookView argOwner) {
        owner = argOwner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_OUTSIDE) {
            owner.typePopup.dismiss();
            return true;
        }
        return false;
    }

}
