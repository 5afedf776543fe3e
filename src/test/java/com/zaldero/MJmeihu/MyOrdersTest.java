/*
 * Drives the 我的 order list (OrderActivity2) against the stub server's seeded orders for member 1.
 * It checks what each row shows and which screen each row button starts, with which oid. It also
 * covers cancelling from the list, a recycled row that must not keep the old order's cancel
 * action, and cancelling the loading dialog. Each test logs in first so requests carry member 1's
 * token, then reaches the list through myOrders. The rows helper waits until the loading dialog is
 * gone and exactly the expected count of order rows shows. Server-side effects are read back from
 * server.state().
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.jalbeza.ui.AssessmentListActivity;
import com.jalbeza.ui.OrderActivity2;
import com.jalbeza.ui.OrderDetailTestActivity;
import com.jalbeza.ui.OrderStateActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → my orders (OrderActivity2): its tabs, the row buttons, cancel. */
public class MyOrdersTest extends OrderTestBase {

	@Test
	public void tabsAndRowButtonsOpenPayStatusAndComments() throws Exception {
		logIn();
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		// The waiting tab must show exactly two order rows; row 0 is the first order row, since
		// row() skips the list header.
		View first = row(rows(orders, R.id.orderList, 2), 0);
		assertEquals("MJ20261001", text(first, R.id.order_no));
		assertEquals("待支付", text(first, R.id.order_zt));
		assertEquals("王秀兰", text(first, R.id.name_tv));
		first.findViewById(R.id.jujue_grabOrderBtn).performClick();
		// assertStarted pops the started intent, so the next check sees only the start caused by
		// the following click.
		assertStarted(orders, OrderDetailTestActivity.class, "1");
		first.findViewById(R.id.set_zhuangtai).performClick();
		assertStarted(orders, OrderStateActivity.class, "1");

		// Switching the status tab reloads the list, and rows waits for the new count of 1 before
		// a row is read.
		orders.findViewById(R.id.waitAssessment).performClick();
		View toRate = row(rows(orders, R.id.orderList, 1), 0);
		assertEquals("待评价", text(toRate, R.id.order_zt));
		toRate.findViewById(R.id.jujue_grabOrderBtn).performClick();
		assertStarted(orders, AssessmentListActivity.class, "3");
		orders.findViewById(R.id.finish).performClick();
		assertEquals("已完成", text(row(rows(orders, R.id.orderList, 1), 0), R.id.order_zt));
	}

	@Test
	public void cancelFromTheList() throws Exception {
		logIn();
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		AutoRefreshListView list = rows(orders, R.id.orderList, 2);
		row(list, 1).findViewById(R.id.grabOrderBtn).performClick();
		// The second order is paid, so the server refuses the cancel and the count, minus header
		// and footer, stays at 2.
		waitForToast("该订单已付款，不能取消");
		assertEquals(2, list.getCount() - 2);
		row(list, 0).findViewById(R.id.grabOrderBtn).performClick();
		waitForToast("订单删除成功");
		// Cancelling the unpaid first order reloads the list down to one row, now MJ20261006, and
		// sets order 1's server status to "-1".
		assertEquals("MJ20261006", text(row(rows(orders, R.id.orderList, 1), 0), R.id.order_no));
		assertEquals("-1", server.state().find("orders", "id", "1").get("status"));
	}

	@Test
	public void recycledRowOfAnOrderWithoutNurse() throws Exception {
		logIn();
		// The copy starts from order 1 so the new row has every field, then takes its own id and
		// number, status "1" and employee_id "0"; copying leaves the seeded map unchanged.
		Map<String, Object> placed = new HashMap<String, Object>(server.state().find("orders", "id", "1"));
		placed.putAll(Map.of("id", "7", "order_id", "7", "order_no", "MJ20261007", "employee_id", "0", "status", "1"));
		server.state().table("orders").add(placed);
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		AutoRefreshListView list = rows(orders, R.id.orderList, 3);
		// the first order's row (王秀兰) scrolled on to the order with no nurse yet
		View reused = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, row(list, 0), list);
		assertEquals("MJ20261007", text(reused, R.id.order_no));
		assertEquals("", text(reused, R.id.name_tv));
		// performClick returns false only when no click listener is set, so the reused cancel
		// button must carry nothing from order 1, whose status stays as seeded.
		assertFalse(reused.findViewById(R.id.grabOrderBtn).performClick());
		assertEquals("3", server.state().find("orders", "id", "1").get("status"));
	}

	@Test
	public void cancellingTheLoadingTipStopsTheRequest() throws Exception {
		// logIn returns the live member record in the server state, so changing its token below
		// changes what the server accepts.
		Map<String, Object> member = logIn();
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		// signed in on another device meanwhile: had the request gone on, it would ask for login
		member.put("token", "tk2");
		// Cancelling the loading dialog must finish the screen at once, before any response
		// arrives.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(orders.isFinishing());
		// The pause and second idle let a late response be delivered; no started screen shows the
		// request's result was dropped.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(orders).getNextStartedActivity());
	}

	/**
	 * Pops the next started intent and checks both the target class and the "oid" extra the screen
	 * receives.
	 */
	private static void assertStarted(OrderActivity2 orders, Class<?> screen, String oid) {
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(oid, intent.getStringExtra("oid"));
	}
}
