/*
 * Click listener for the second payment button in PayChooserDialog; its onClick is empty, so the
 * tap has no effect.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

    final PayChooserDialog owner;

    NoopClickListener(PayChooserDialog argOwner) {
        owner = argOwner;
    }

    @Override
    public final void onClick(View v) {

    }
}
