package com.valvadex.bookstore.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.valvadex.bookstore.vo.BookInfoVO;

import securepay.SecurePayService;

/**
 * 支付线程：按书生成订单交给安全支付服务，显示支付进度，服务的应答以 what=1 发回
 */
public final class PayThread extends Thread {

	/** 合作商户 ID 和收款账户：安全支付服务所认的本店商户 */
	public static final String PARTNER = "2088000000000001";
	public static final String SELLER = "pay@bookstore.example";

	private final BookInfoVO book;
	private final Handler handler;
	private ProgressDialog progress;

	public PayThread(Activity activity, BookInfoVO book, Handler handler) {
		this.book = book;
		this.handler = handler;
		progress = ProgressDialog.show(activity, null, "正在支付", false, true);
	}

	/** 商户的 partner 和 seller 是否已配置 */
	public static boolean checkInfo() {
		return PARTNER != null && PARTNER.length() > 0 && SELLER != null && SELLER.length() > 0;
	}

	/** 订单：书的 ID、书名、价格 */
	String getOrderInfo() {
		return "partner=\"" + PARTNER + "\""
				+ "&seller=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + book.getId() + "\""
				+ "&subject=\"" + book.getTitile() + "\""
				+ "&body=\"" + book.getTitile() + "\""
				+ "&total_fee=\"" + book.getPrice() + "\"";
	}

	@Override
	public void run() {
		String result = SecurePayService.pay(getOrderInfo());
		handler.sendMessage(handler.obtainMessage(1, result));
	}

	/** 关闭支付进度，没有显示时什么也不做 */
	public void closeProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
}
