/*
 * Opens the details of book 107 and taps buy, which shows a progress dialog while the order goes
 * to SecurePayService. The dialog shown after the progress closes, if there is one, is how each
 * answer is checked. The unpaid answer gives no dialog and leaves the book unbought. Answers that
 * fail to verify or can't be read show the check_sign_failed text, and a non-success status is
 * shown as is. After each test the answer goes back to UNPAID and BookServer is reset, so later
 * tests start from the unpaid default.
 */
package com.valvadex.bookstore.base.view;

import static com.valvadex.bookstore.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bookserver.BookServer;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookInfoActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import securepay.SecurePayService;

/** The buy tap on the book details screen: the order goes to the secure-pay stand-in, and its answers. */
@RunWith(RobolectricTestRunner.class)
public class PayChooserDialogTest {

	BookInfoActivity activity;
	View buy;

	@Before
	public void openBookDetails() throws Exception {
		BookServer.startAsProxy();
		Intent intent = new Intent().putExtra("BookID", "107");
		activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
		buy = activity.findViewById(R.id.bookInfoBuyBtn);
		// The price text only fills once the book has loaded from BookServer, so buying before
		// then would send an incomplete order.
		until(() -> ((TextView) activity.findViewById(R.id.bookInfoPriceTextView)).length() > 0);
	}

	@After
	public void unpaidAgain() {
		SecurePayService.setAnswer(SecurePayService.UNPAID);
		BookServer.reset();
	}

	/** Taps buy and waits for the pay progress to close; gives the dialog shown last, if another one. */
	private Dialog tapBuy() throws Exception {
		buy.performClick();
		// The first dialog after the tap has to be the pay progress. Its closing marks the end of
		// the exchange with SecurePayService.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		until(() -> !progress.isShowing());
		Dialog latest = ShadowDialog.getLatestDialog();
		// If the progress is still the latest dialog when it closes, the answer produced no
		// message, and null reports that.
		return latest == progress ? null : latest;
	}

	@Test
	public void buyTapSendsTheOrderAndTheUnpaidAnswerLeavesTheBookUnbought() throws Exception {
		assertNull(tapBuy());
		String order = SecurePayService.lastOrder();
		// The order names the book id as out_trade_no, its title as subject and its price with two
		// decimals as total_fee.
		assertTrue(order, order.contains("out_trade_no=\"107\""));
		assertTrue(order, order.contains("subject=\"长安十二时辰考\""));
		assertTrue(order, order.contains("total_fee=\"3.00\""));
		BookInfoVO local = new BookDao(new DatabaseHelper(activity)).getBook("107");
		// Either there is no local record or it is not marked bought. Both count as unbought.
		assertFalse(local != null && local.isIsbuy());
		assertTrue(buy.isEnabled());
	}

	@Test
	public void answersThatDoNotVerifyOrCannotBeReadAreShown() throws Exception {
		String failed = activity.getString(R.string.check_sign_failed);
		// A success status whose sign does not verify is treated the same as an unreadable answer.
		SecurePayService.setAnswer("resultStatus={9000};memo={};result={partner=\"2088000000000001\"&out_trade_no=\"107\""
				+ "&success=\"true\"&sign_type=\"RSA\"&sign=\"c2lnbmF0dXJl\"}");
		assertEquals(failed, shadowOf((AlertDialog) tapBuy()).getMessage().toString());
		// An empty result and a wrongly cased resultStatus key both fail the check and show the
		// same message.
		SecurePayService.setAnswer("resultStatus={9000};memo={};result={}");
		assertEquals(failed, shadowOf((AlertDialog) tapBuy()).getMessage().toString());
		SecurePayService.setAnswer("ResultStatus{9000};memo={};result={}");
		assertEquals(failed, shadowOf((AlertDialog) tapBuy()).getMessage().toString());
		// A non-success status is shown word for word as the dialog message, and the book stays
		// unbought.
		SecurePayService.setAnswer("resultStatus={4000}");
		assertEquals("resultStatus={4000}", shadowOf((AlertDialog) tapBuy()).getMessage().toString());
		BookInfoVO local = new BookDao(new DatabaseHelper(activity)).getBook("107");
		assertFalse(local != null && local.isIsbuy());
		assertTrue(buy.isEnabled());
		// No service was started, so none of these answers began a download.
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
