/*
 * Checks member 1's orders on the 订单 tab. It covers the first page and pull-up paging until the
 * server has no more. It also covers status tabs, a pull-down reload that picks up an order added
 * on the server, and a row tap that starts the detail with that order's id.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** 订单 tab (OrderFragment): status tabs, pull-down reload, pull-up paging, a row opens the order. */
public class OrderTabTest extends OrderTestBase {

	@Test
	public void tabsPagesAndReloadShowTheMembersOrders() throws Exception {
		logIn();
		MainActivity main = openTab(R.id.tab_order);
		AutoRefreshListView list = rows(main, R.id.orderList, 5);
		View first = row(list, 0);
		assertEquals("MJ20261001", text(first, R.id.orderNo));
		assertEquals("已分配", text(first, R.id.orderState));
		assertEquals("月馨陪护", text(first, R.id.teamContent));
		// The first page holds 5 of the 6 orders; the first pull-up adds the sixth, and the second
		// gets 无更多数据 with the count unchanged.
		pullUp(list);
		rows(main, R.id.orderList, 6);
		pullUp(list);
		waitForToast("无更多数据");
		assertEquals(6, list.getCount() - 2);

		main.findViewById(R.id.servering).performClick();
		list = rows(main, R.id.orderList, 1);
		assertEquals("服务中", text(row(list, 0), R.id.orderState));
		// A copy of order 2 under id 7 has the same status, so the pull-down reload shows it as
		// the tab's second row.
		Map<String, Object> order = new HashMap<String, Object>(server.state().find("orders", "id", "2"));
		order.put("id", "7");
		server.state().table("orders").add(order);
		pullDown(list);
		rows(main, R.id.orderList, 2);

		// Position 2 is row 1 after the header, so the detail is started for order 7.
		list.performItemClick(row(list, 1), 2, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(".OrderDetailActivity", started.intent.getAction());
		assertEquals("7", started.intent.getStringExtra("orderId"));
	}

	@Test
	public void aTabWithoutOrdersIsEmpty() throws Exception {
		logIn();
		MainActivity main = openTab(R.id.tab_order);
		rows(main, R.id.orderList, 5);
		// The backOrder tab has no orders: a toast shows and the list ends with zero rows.
		main.findViewById(R.id.backOrder).performClick();
		waitForToast("暂无订单");
		rows(main, R.id.orderList, 0);
	}
}
