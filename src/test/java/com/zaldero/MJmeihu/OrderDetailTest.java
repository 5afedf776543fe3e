/*
 * Exercises the order detail screen, opened from the 订单 tab or from 我的's order list, against the
 * stub server's seeded orders for member 1. openDetail records the started-for-result intent in
 * opened. A test can later feed the detail's result back to the caller with receiveResult and
 * watch that list reload. Checks cover the fields shown, cancelling, the contract intent, the
 * order's states, and an expired token that makes the detail ask for login and reload afterwards.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalbeza.ui.LoginActivity;
import com.jalbeza.ui.OrderActivity;
import com.jalbeza.ui.OrderDetailActivity;
import com.jalbeza.ui.OrderStateActivity;
import com.jalbeza.ui.Service_ContractActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The order detail (OrderDetailActivity): what it shows, cancel (from the 订单 tab and from 我的's list), the contract, the order's states, a login on the way. */
public class OrderDetailTest extends OrderTestBase {

	@Test
	public void showsTheOrderItsServiceAndTechnician() throws Exception {
		logIn();
		// In the all tab of five rows, row 2 is order MJ20261003.
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), 0, 5, 2);
		assertEquals("订单号:MJ20261003", text(detail, R.id.TvOrderNo));
		assertEquals("产后护理", text(detail, R.id.projectType));
		assertEquals("产后修复", text(detail, R.id.titleName));
		assertEquals("技师：李玉梅", text(detail, R.id.Technician));
		assertEquals("耗时:60", text(detail, R.id.serverDate2));
		assertEquals("\u00a5198", text(detail, R.id.totalPrice));
		assertEquals("李小美", text(detail, R.id.name));
		assertEquals("待评价", text(detail, R.id.assessmentOrder));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.assessmentOrder).getVisibility());
		// a home-visit service has no contract: its buttons are grey
		assertEquals(detail.getResources().getColor(R.color.RGB136_136_136),
				((Button) detail.findViewById(R.id.order_hetong)).getCurrentTextColor());
	}

	@Test
	public void cancelTakesTheOrderOffTheTab() throws Exception {
		logIn();
		MainActivity main = openTab(R.id.tab_order);
		// The waitPay tab holds one row, the unpaid order 1.
		final OrderDetailActivity detail = openDetail(main, R.id.waitPay, 1, 0);
		assertEquals("去预付", text(detail, R.id.payOrder));
		assertEquals("\u00a52640", text(detail, R.id.payPrice));
		detail.findViewById(R.id.modifyOrder).performClick();
		// The cancel finishes the detail asynchronously, so the test polls isFinishing before
		// reading the server state.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("-1", server.state().find("orders", "id", "1").get("status"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Delivering RESULT_OK to the tab under the recorded intent must make it reload, leaving
		// the waitPay tab with no rows.
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertEquals(0, rows(main, R.id.orderList, 0).getCount() - 2);
	}

	@Test
	public void cancelTakesTheOrderOffTheListFromMe() throws Exception {
		logIn();
		MainActivity main = openTab(R.id.tab_me);
		main.findViewById(R.id.RlServering).performClick();
		OrderActivity orders = follow(main, OrderActivity.class).get();
		// Waiting for the first load before switching tabs makes the next count come from the
		// waitPay reload.
		rows(orders, R.id.orderList, 1);
		orders.findViewById(R.id.waitPay).performClick();
		AutoRefreshListView list = rows(orders, R.id.orderList, 1);
		// Position 1 is the first order row, after the list header.
		list.performItemClick(row(list, 0), 1, 0);
		opened = shadowOf(orders).getNextStartedActivityForResult();
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(opened.intent)).setup().get();
		waitText(detail, R.id.TvOrderNo, "订单号:MJ20261001");
		detail.findViewById(R.id.modifyOrder).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The detail's own result code is passed on, so the reload to zero rows depends on what
		// the cancel set.
		shadowOf(orders).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
		rows(orders, R.id.orderList, 0);
	}

	@Test
	public void contractOpensTheContractScreen() throws Exception {
		logIn();
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), 0, 5, 0);
		detail.findViewById(R.id.order_hetong).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The contract screen is started by action; resolving it through the package manager
		// checks that the action maps to Service_ContractActivity.
		assertEquals(".Contract_yuesaoActivity", intent.getAction());
		assertEquals("1", intent.getStringExtra("orderId"));
		assertEquals(Service_ContractActivity.class.getName(),
				detail.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Service_ContractActivity contract = Robolectric.buildActivity(Service_ContractActivity.class, intent).setup().get();
		assertEquals("服务合同", text(contract, R.id.title_text));
	}

	@Test
	public void orderStatusShowsTheOrdersSteps() throws Exception {
		logIn();
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), 0, 5, 0);
		detail.findViewById(R.id.seeOrder).performClick();
		OrderStateActivity state = follow(detail, OrderStateActivity.class).get();
		// waitText polls until the loaded state text appears.
		waitText(state, R.id.TvOrderState, "订单状态:已分配");
		assertEquals("订单号:MJ20261001", text(state, R.id.OrderNo));
		assertEquals(2, ((android.widget.ListView) state.findViewById(R.id.orderStateList)).getCount());
	}

	@Test
	public void reloadsAfterTheLoginItAskedFor() throws Exception {
		logIn();
		MainActivity main = openTab(R.id.tab_order);
		rows(main, R.id.orderList, 5);
		// The server's token no longer matches the app's tk1, so the detail's request is rejected
		// and it asks for login.
		server.state().find("members", "id", "1").put("token", "expired");
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(".OrderDetailActivity").putExtra("orderId", "1")).setup().get();
		final ShadowActivity shadow = shadowOf(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login is started for result with request code 4100.
		assertEquals(4100, login.requestCode);
		// logIn puts tk1 back on the server record, so the reload after RESULT_OK succeeds.
		logIn();
		shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
		waitText(detail, R.id.TvOrderNo, "订单号:MJ20261001");
	}
}
