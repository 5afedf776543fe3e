/*
 * Books a 月嫂 package from the home shortcut, reusing NannyBookingTest's login, date and address
 * helpers. It checks the list and detail texts, then that the form's choices reach the order
 * summary. It also checks the order the stub server stores and the month's used count.
 * tapUnloaded, also used by NannyBookingTest, asserts that a detail whose load failed opens
 * neither a popup nor a screen.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static com.zaldero.MJmeihu.NannyBookingTest.day;
import static com.zaldero.MJmeihu.NannyBookingTest.homeTab;
import static com.zaldero.MJmeihu.NannyBookingTest.logIn;
import static com.zaldero.MJmeihu.NannyBookingTest.pickAddress;
import static com.zaldero.MJmeihu.NannyBookingTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalbeza.ui.NurseryPackage_DetailActivity;
import com.jalbeza.ui.Nursery_ProjectActivity;
import com.jalbeza.ui.Nursery_Project_OrderACtivity;
import com.jalbeza.ui.Nursery_Project_SetActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PackageBookingTest extends AppTest {

	/** 首页 月嫂项目. */
	static Nursery_ProjectActivity packageList() throws Exception {
		Nursery_ProjectActivity list = follow(homeTab(R.id.projectImg), Nursery_ProjectActivity.class).get();
		waitDone(list);
		return list;
	}

	/** Package A's detail from the list. */
	static NurseryPackage_DetailActivity packageDetail(Nursery_ProjectActivity list) throws Exception {
		list.findViewById(R.id.LlA).performClick();
		NurseryPackage_DetailActivity detail = follow(list, NurseryPackage_DetailActivity.class).get();
		waitDone(detail);
		return detail;
	}

	@Test
	public void bookAPackageFromTheHomeShortcut() throws Exception {
		logIn(server);
		Nursery_ProjectActivity list = packageList();
		View v = list.getWindow().getDecorView();
		assertEquals("月馨陪护", text(v, R.id.TealNameA));
		assertEquals("本月限额10名/剩余7名", text(v, R.id.limitCountA));
		assertEquals("优惠价:¥8800", text(v, R.id.TealPriceA));
		// Package B's discount is sold out, so its original price is shown.
		assertEquals("本月优惠已售罄", text(v, R.id.limitCountB));
		assertEquals("原价:¥13800", text(v, R.id.TealPriceB));
		NurseryPackage_DetailActivity detail = packageDetail(list);
		v = detail.getWindow().getDecorView();
		assertEquals("特色价 ¥8800", text(v, R.id.discountPrice));
		assertEquals("产妇护理、新生儿护理、月子餐", text(v, R.id.nurser_care_items));
		assertEquals("已服务35次", text(v, R.id.ServerCount));

		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Nursery_Project_SetActivity form = follow(detail, Nursery_Project_SetActivity.class).get();
		pickDate(form, 10);
		// Each choice is made by tapping its option; the age choice shows up on the order screen
		// as 45岁以上.
		form.findViewById(R.id.age_45_above).performClick();
		form.findViewById(R.id.region_north).performClick();
		form.findViewById(R.id.star5).performClick();
		pickAddress(form);
		((EditText) form.findViewById(R.id.Request)).setText("会做月子餐");
		form.findViewById(R.id.nextBtn).performClick();

		Nursery_Project_OrderACtivity order = follow(form, Nursery_Project_OrderACtivity.class).get();
		waitDone(order);
		assertEquals("45岁以上", ((Button) order.findViewById(R.id.ageBtn)).getText().toString());
		assertEquals("会做月子餐", text(order.getWindow().getDecorView(), R.id.TvRequest));
		order.findViewById(R.id.nursery_project_order_btn).performClick();
		// The started detail intent is polled for, not waited on through the loading dialog.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent detailOfOrder = shadowOf(order).getNextStartedActivity();
		assertEquals(".OrderDetailActivity", detailOfOrder.getAction());
		List<Map<String, Object>> orders = server.state().table("orders");
		// The placed order is the last row of the orders table, and its order_id is what the
		// detail receives.
		Map<String, Object> placed = orders.get(orders.size() - 1);
		assertEquals(placed.get("order_id"), detailOfOrder.getStringExtra("orderId"));
		assertEquals("11", placed.get("service_id"));
		assertEquals("会做月子餐", placed.get("summary"));
		// The list showed 10 places with 7 left, so 3 were used; this booking makes it 4.
		assertEquals("4", server.state().find("services", "id", "11").get("limit_by_month_used"));
	}

	/** A detail whose load failed: its share icon, heart, introduction and booking button open nothing. */
	static void tapUnloaded(Activity detail) {
		// Each of the four views is tapped in turn; none of the taps may show a popup or start a
		// screen.
		for (int id : new int[] { R.id.share_image, R.id.title_right_btn, R.id.RlStep, R.id.nursery_packdetail_btn }) {
			detail.findViewById(id).performClick();
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aPackageThatFailedToLoadOpensNothing() throws Exception {
		Nursery_ProjectActivity list = packageList();
		// The server stops after the list has loaded, so only the detail's load fails.
		server.stop();
		tapUnloaded(packageDetail(list));
	}
}
