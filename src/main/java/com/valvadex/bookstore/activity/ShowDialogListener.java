/*
 * Click handler that shows the pay chooser dialog for the current book.
 */
package com.valvadex.bookstore.activity;

import android.view.View;

import com.valvadex.bookstore.base.view.PayChooserDialog;

final class ShowDialogListener implements View.OnClickListener {
    final BookInfoActivity activity;

    ShowDialogListener(final BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The dialog is created once with boughtHandler and then reused; each show sets the book
        // again so the dialog has the current details.
        if (activity.payDialog == null) {
            activity.payDialog = new PayChooserDialog(activity, activity.boughtHandler);
        }
        activity.payDialog.setBook(activity.bookInfo);
        activity.payDialog.show();
    }
}
