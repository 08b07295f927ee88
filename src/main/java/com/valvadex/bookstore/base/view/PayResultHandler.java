/*
 * Handles messages from PayThread. For what == 1 it closes the progress display and cuts the
 * status out of the result string, between "resultStatus=" and ";memo=". It then checks the
 * signature with ResultChecker and either shows a sign-failure dialog or, when the status is
 * {9000}, starts PaySuccessTask on a new thread. Other message codes are ignored.
 */
package com.valvadex.bookstore.base.view;

import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.pay.BaseHelper;
import com.valvadex.bookstore.pay.ResultChecker;

final class PayResultHandler extends Handler {

    final PayChooserDialog owner;

    PayResultHandler(PayChooserDialog argOwner) {
        owner = argOwner;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            String rs = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    owner.payThread.closeProgress();
                    try {
                        String tradeStatus = "resultStatus=";
                        int imemoStart = rs.indexOf("resultStatus=");
                        // For example, in resultStatus={9000};memo=... the status starts after the
                        // 13-character key and ends before ;memo=, giving {9000}.
                        imemoStart += tradeStatus.length();
                        int imemoEnd = rs.indexOf(";memo=");
                        // If ;memo= is missing, substring throws, and the inner catch shows the
                        // raw result string in a dialog.
                        tradeStatus = rs.substring(imemoStart, imemoEnd);

                        // 这里仅对安全支付返回信息的解析
                        ResultChecker resultChecker = new ResultChecker(rs);
                        int retVal = resultChecker.checkSign();

                        // 返回码1表示验签失败
                        if (retVal == 1) {
                            String content = owner.activity.getResources()
                                    .getString(R.string.check_sign_failed);
                            BaseHelper.showDialog(owner.activity, "提示", content,
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            // Any status other than {9000} after a passed check shows nothing.
                            if (tradeStatus.equals("{9000}")) {

                                // 支付成功
                                new Thread(new PaySuccessTask(this)).start();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseHelper.showDialog(owner.activity, "提示", rs,
                                R.drawable.infoicon);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
