/*
 * Runs after a {9000} result: it marks the dialog's book as bought and sends the book, serialized
 * in a Bundle under bookInfoVO, to the dialog's resultHandler. It runs on a plain new thread, so
 * sendMessage is what delivers the result to the handler's own thread.
 */
package com.valvadex.bookstore.base.view;

import android.os.Bundle;
import android.os.Message;

final class PaySuccessTask implements Runnable {

    final PayResultHandler owner;

    PaySuccessTask(PayResultHandler argOwner) {
        owner = argOwner;
    }

    @Override
    public final void run() {
        owner.owner.book.setIsbuy(true);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putSerializable("bookInfoVO", owner.owner.book);
        msg.setData(data);
        owner.owner.resultHandler.sendMessage(msg);
        System.out.println("付费成功");
    }

}
