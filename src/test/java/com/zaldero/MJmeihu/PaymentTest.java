/*
 * Drives paying for an order against the test server, first from an order's detail screen and then
 * from the wait-to-pay list of my orders. Each test logs a member in, opens the order and taps a
 * payment channel. Before the tap, WXPayEntryActivity.answerForTest sets the answer the payment
 * gets; the first test sets none and expects the failure path. The tests then check the payment
 * screen's result code, the charges and orders rows on the server, and how the starting screen
 * looks once that result is handed back to it.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalbeza.ui.OrderActivity2;
import com.jalbeza.ui.OrderDetailActivity;
import com.jalbeza.ui.OrderDetailTestActivity;
import com.jalbeza.ui.PaymentMJMHActivity;
import com.zaldero.MJmeihu.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order: from its detail (PaymentMJMHActivity) and from my orders (OrderDetailTestActivity). */
public class PaymentTest extends OrderTestBase {

	/**
	 * Clicks 支付 on the detail and stores the started-for-result entry in opened, so a test can
	 * later return a result to the detail through receiveResult. The request code must be 500. The
	 * payment screen is built from a copy of that intent.
	 */
	private PaymentMJMHActivity payFromDetail(OrderDetailActivity detail) {
		detail.findViewById(R.id.payOrder).performClick();
		opened = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(500, opened.requestCode);
		return Robolectric.buildActivity(PaymentMJMHActivity.class, new Intent(opened.intent)).setup().get();
	}

	@Test
	public void anUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
		logIn();
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), 0, 5, 0);
		PaymentMJMHActivity payment = payFromDetail(detail);
		// The same 2640 must reach the server as the charge amount.
		assertEquals("2640元", text(payment, R.id.pay_money_text));
		pay(payment, R.id.RlWx);
		waitForToast("支付失败!");
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		// The first charges row is the one this payment made: it is for order 1, has the shown
		// amount and is not paid, and order 1 keeps status 3.
		Map<String, Object> charge = server.state().table("charges").get(0);
		assertEquals("1", charge.get("order_id"));
		assertEquals("2640", charge.get("amount"));
		assertEquals(false, charge.get("paid"));
		assertEquals("3", server.state().find("orders", "id", "1").get("status"));
	}

	@Test
	public void aSuccessfulPaymentPaysTheDeposit() throws Exception {
		logIn();
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), 0, 5, 0);
		PaymentMJMHActivity payment = payFromDetail(detail);
		// This is set before the channel tap, so the payment screen gets a success answer and
		// finishes with RESULT_OK.
		WXPayEntryActivity.answerForTest("success");
		pay(payment, R.id.Rl_Alpay);
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		// Order 1 moves from status 3 to 5.
		assertEquals("5", server.state().find("orders", "id", "1").get("status"));
		// Returning RESULT_OK with the intent recorded in payFromDetail makes the detail reload,
		// so its button turns to 去全付 and its price shows 6160.
		shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, null);
		waitText(detail, R.id.payOrder, "去全付");
		assertEquals("\u00a56160", text(detail, R.id.payPrice));
	}

	@Test
	public void payTheRestFromMyOrders() throws Exception {
		logIn();
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		// The second of the two rows, order 6, is the one paid here.
		row(rows(orders, R.id.orderList, 2), 1).findViewById(R.id.jujue_grabOrderBtn).performClick();
		OrderDetailTestActivity confirm = follow(orders, OrderDetailTestActivity.class).get();
		waitText(confirm, R.id.TvOrderNo, "订单号：MJ20261006");
		assertEquals("服务技师:李玉梅", text(confirm, R.id.Technician));
		assertEquals("¥：11760", text(confirm, R.id.title_money));
		WXPayEntryActivity.answerForTest("success");
		pay(confirm, R.id.RlWx);
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// Order 6 moves to status 7 on the server.
		assertEquals("7", server.state().find("orders", "id", "6").get("status"));
		// the paid order (the second row) leaves the list of those to pay
		shadowOf(orders).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
		// Only one row is left after the result, and it is MJ20261001.
		assertEquals("MJ20261001", text(row(rows(orders, R.id.orderList, 1), 0), R.id.order_no));
	}

	@Test
	public void aFailedLoadShowsWhy() throws Exception {
		logIn();
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		row(rows(orders, R.id.orderList, 2), 0).findViewById(R.id.jujue_grabOrderBtn).performClick();
		// The owner changes after the tap but before the screen is built, so the detail's load
		// finds no order for this member.
		server.state().find("orders", "id", "1").put("member_id", "2");
		follow(orders, OrderDetailTestActivity.class);
		waitForToast("订单不存在");
		// The loading dialog must not be left showing after the failed load.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
