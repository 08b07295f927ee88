/*
 * Handles a tap on the first payment button of PayChooserDialog. When a book is set and the
 * helper's detectMobile_sp check passes, it either shows an info dialog because
 * PayThread.checkInfo failed, or starts a PayThread that reports to the dialog's payHandler. These
 * are the same steps as PayChooserDialog.show, and it reads and writes the dialog's package fields
 * directly.
 */
package com.valvadex.bookstore.base.view;

import android.view.View;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.pay.BaseHelper;
import com.valvadex.bookstore.pay.MobileSecurePayHelper;
import com.valvadex.bookstore.pay.PayThread;

final class AlipayClickListener implements View.OnClickListener {

    final PayChooserDialog owner;

    AlipayClickListener(PayChooserDialog argOwner) {
        owner = argOwner;
    }

    @Override
    public final void onClick(View arg0) {

        // Without a book there is nothing to pay for, so the tap is ignored.
        if (owner.book == null)
            return;

        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(owner.activity);
        // When this returns false, the tap has no further effect here.
        boolean bRet = mspHelper.detectMobile_sp();
        if (bRet) {

            if (!PayThread.checkInfo()) {
                BaseHelper.showDialog(
                        owner.activity,
                        "提示",
                        "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
                        R.drawable.infoicon);

            } else {
                try {
                    // The thread is stored on the dialog so PayResultHandler can call
                    // closeProgress on it later; a failure while creating or starting it is logged
                    // and shown as a short toast.
                    owner.payThread = new PayThread(owner.activity, owner.book,
                            owner.payHandler);
                    owner.payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(owner.activity, R.string.remote_call_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
