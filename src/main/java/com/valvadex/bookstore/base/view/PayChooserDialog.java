/*
 * Dialog with two payment buttons for one book. setBook must be called first, because show and the
 * first button both return without a book. Payment runs in a PayThread whose messages go to
 * payHandler. On a verified success, that handler passes the bought book on to resultHandler,
 * which the caller supplies.
 */
package com.valvadex.bookstore.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.pay.BaseHelper;
import com.valvadex.bookstore.pay.MobileSecurePayHelper;
import com.valvadex.bookstore.pay.PayThread;
import com.valvadex.bookstore.vo.BookInfoVO;

public final class PayChooserDialog extends Dialog {

    ImageButton zhifubaoButton;

    ImageButton yidongButton;

    BookInfoVO book;

    Activity activity;

    /**
     * Receives a Message whose Bundle holds the bought book under the key bookInfoVO.
     */
    Handler resultHandler;

    /**
     * Kept so PayResultHandler can close the thread's progress display.
     */
    PayThread payThread;

    /**
     * Created with the dialog, so it uses the looper of the thread that constructs the dialog.
     */
    Handler payHandler = new PayResultHandler(this);

    public PayChooserDialog(Activity context, Handler parent) {
        super(context, R.style.PayDialog);
        activity = context;
        resultHandler = parent;
    }

    public final void setBook(BookInfoVO book) {
        this.book = book;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up after setContentView, because findViewById searches the layout
        // set here.
        setContentView(R.layout.home_content_pay_layout);

        zhifubaoButton = (ImageButton) this.findViewById(R.id.zhifubaoPayBtn);
        zhifubaoButton.setOnClickListener(new AlipayClickListener(this));

        yidongButton = (ImageButton) this.findViewById(R.id.yidongPayBtn);
        yidongButton.setOnClickListener(new NoopClickListener(this));
    }

    /**
     * Runs the same payment start as AlipayClickListener: the helper's detectMobile_sp check, then
     * PayThread.checkInfo, then a new PayThread.
     */
    @Override
    public final void show() {

        if (book == null)
            return;

        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
        boolean bRet = mspHelper.detectMobile_sp();
        if (bRet) {

            if (!PayThread.checkInfo()) {
                BaseHelper.showDialog(
                        activity,
                        "提示",
                        "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
                        R.drawable.infoicon);

            } else {
                try {
                    // A failure while creating or starting the thread is logged and shown as a
                    // short toast.
                    payThread = new PayThread(activity, this.book, payHandler);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.remote_call_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
