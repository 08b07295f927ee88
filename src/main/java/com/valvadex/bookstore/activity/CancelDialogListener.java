/*
 * Turns cancelling a dialog into a back press on the given activity by calling its onKeyDown with
 * KEYCODE_BACK and a null event.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    Activity activity;

    public CancelDialogListener(Activity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface arg0) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
