/*
 * Walks the nanny-service booking flow from the home shortcut: project list, detail, service form,
 * order summary and placing the order. It checks the prices shown and the order record the stub
 * server stores. The static helpers are reused by PackageBookingTest. Each form helper opens a
 * child screen, waits for its load and makes a choice, then hands the child's result back through
 * receiveResult with AddressTest's request code. Two more tests check the form's validation toasts
 * and that screens whose load failed ignore taps.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.open;
import static com.zaldero.MJmeihu.AddressTest.request;
import static com.zaldero.MJmeihu.AddressTest.row;
import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbeza.ui.AddressActivity;
import com.jalbeza.ui.DiscountActivity;
import com.jalbeza.ui.Nursery_TecActivity;
import com.jalbeza.ui.Nursery_Tec_DetailActivity;
import com.jalbeza.ui.Nursery_Tec_OrderActivity;
import com.jalbeza.ui.Nursery_Tec_serviceActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class NannyBookingTest extends AppTest {

	/** A member logged in as the app's login() leaves it (with the mobile the orders send), and an address of hers. */
	static Map<String, Object> logIn(StubServer server) {
		Map<String, Object> m = AddressTest.logIn(server);
		NursingApplication.userBean.setMobile((String) m.get("mobile"));
		// This address is the one pickAddress takes as row 0; its address plus unit_no becomes the
		// order's address, 上海市静安路1号5室.
		server.state().table("addresses").add(data("id", "1", "member_id", "7", "name", "王芳", "mobile",
				"13900000001", "address", "上海市静安路1号", "unit_no", "5室", "master", "1"));
		return m;
	}

	/**
	 * Builds an insertion-ordered map from alternating key/value arguments; keys must be Strings,
	 * a repeated key keeps the later value, and an odd count fails on the last key, e.g.
	 * data("id", "1", "name", "王芳") gives {id=1, name=王芳}.
	 */
	static Map<String, Object> data(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** MainActivity's home tab (not reloading), with the shortcut tapped. */
	static MainActivity homeTab(int shortcut) throws Exception {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Consuming this first start means the next intent read from main is the one the shortcut
		// starts.
		shadowOf(main).getNextStartedActivity(); // the splash screen
		main.findViewById(shortcut).performClick();
		return main;
	}

	/**
	 * Formats today plus days as yyyyMMdd in the default time zone; Calendar.add carries into the
	 * next month or year, so near a month's end the result falls in the next month.
	 */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Picks the day so many days from today in the form's date dialog. */
	static void pickDate(Activity form, int days) {
		// The picker is set with the same Calendar arithmetic as day(), so the stored start time
		// can be compared against day(days).
		form.findViewById(R.id.RlTime).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.new_act_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the form's date handler run before the caller taps on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickAddress(Activity form) throws Exception {
		form.findViewById(R.id.RlAddress).performClick();
		AddressActivity screen = open(form, AddressActivity.class);
		waitDone(screen);
		ListView list = (ListView) screen.findViewById(R.id.addressList);
		list.performItemClick(row(list, 0), 1, 1);
		// Robolectric does not route results between separately built activities, so the address
		// screen's result code and intent are delivered to the form by hand.
		shadowOf(form).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Picks the member's second coupon (月子套餐满减券, 500 off). */
	static void pickCoupon(Activity form) throws Exception {
		form.findViewById(R.id.RlSale).performClick();
		DiscountActivity screen = open(form, DiscountActivity.class);
		waitDone(screen);
		ListView list = (ListView) screen.findViewById(R.id.discountList);
		// Row 1's use button marks the second coupon, and the bottom bar's use button confirms the
		// choice before the result is handed back.
		row(list, 1).findViewById(R.id.useBtn).performClick();
		screen.findViewById(R.id.RlBtn).findViewById(R.id.useBtn).performClick();
		shadowOf(form).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static int alpha(Activity a, int id) {
		// Reads the alpha of an ImageView's background drawable; the order screen's B_imageview is
		// expected at 51.
		return ((ImageView) a.findViewById(id)).getBackground().getAlpha();
	}

	/** Places the order the order screen shows; gives the server's new order. */
	static Map<String, Object> placeOrder(StubServer server, Nursery_Tec_OrderActivity order) throws Exception {
		// The order button sends the request; waitDone waits for it, then the started detail
		// intent's orderId is looked up by "id" in the orders table.
		order.findViewById(R.id.nursery_project_order_btn).performClick();
		waitDone(order);
		Intent detail = shadowOf(order).getNextStartedActivity();
		assertEquals(".OrderDetailActivity", detail.getAction());
		return server.state().find("orders", "id", detail.getStringExtra("orderId"));
	}

	@Test
	public void bookANannyProjectFromTheHomeShortcut() throws Exception {
		logIn(server);
		Nursery_TecActivity list = follow(homeTab(R.id.nurseryImg), Nursery_TecActivity.class).get();
		waitDone(list);
		View v = list.getWindow().getDecorView();
		assertEquals("爱心育婴师", text(v, R.id.TealNameA));
		assertEquals("本月限额8名/剩余6名", text(v, R.id.limitCountA));
		assertEquals("优惠价:¥6800", text(v, R.id.TealPriceA));
		assertEquals("本月优惠已售罄", text(v, R.id.limitCountC));
		assertEquals("原价:¥13800", text(v, R.id.TealPriceC));

		list.findViewById(R.id.LlA).performClick();
		Nursery_Tec_DetailActivity detail = follow(list, Nursery_Tec_DetailActivity.class).get();
		waitDone(detail);
		assertEquals("特色价 ¥6800", text(detail.getWindow().getDecorView(), R.id.discountPrice));
		assertEquals("喂养、洗护、早教", text(detail.getWindow().getDecorView(), R.id.nurser_care_items));

		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Nursery_Tec_serviceActivity form = follow(detail, Nursery_Tec_serviceActivity.class).get();
		pickDate(form, 10);
		form.findViewById(R.id.two_children).performClick();
		form.findViewById(R.id.addCount).performClick();
		form.findViewById(R.id.addCount).performClick();
		// Two taps on addCount take the month count to 3.
		assertEquals("3", text(form.getWindow().getDecorView(), R.id.TvMontnCount));
		pickAddress(form);
		pickCoupon(form);
		assertEquals("月子套餐满减券", text(form.getWindow().getDecorView(), R.id.discountTitle));
		form.findViewById(R.id.nextBtn).performClick();

		Nursery_Tec_OrderActivity order = follow(form, Nursery_Tec_OrderActivity.class).get();
		waitDone(order);
		v = order.getWindow().getDecorView();
		// 19900 equals 3 × 6800 − 500 for three months at the offer price less the coupon, and
		// 5970 is 30% of it.
		assertEquals("¥19900", text(v, R.id.totalPrice));
		assertEquals("¥5970", text(v, R.id.actalPrice));
		assertEquals("双胞胎", text(v, R.id.childrenBtn));
		assertEquals(51, alpha(order, R.id.B_imageview));
		Map<String, Object> o = placeOrder(server, order);
		assertEquals("21", o.get("service_id"));
		assertEquals("19900", o.get("price"));
		assertEquals("3", o.get("service_months"));
		assertEquals("上海市静安路1号5室", o.get("address"));
		// service_start_time is stored in seconds, so it is scaled to milliseconds and formatted
		// like day() to compare only the calendar day.
		assertEquals(day(10), new SimpleDateFormat("yyyyMMdd").format(Long.parseLong((String) o.get("service_start_time")) * 1000));
		// The list showed 8 places with 6 left, so 2 were used; this booking makes it 3. The
		// coupon's status becomes "1".
		assertEquals("3", server.state().find("services", "id", "21").get("limit_by_month_used"));
		assertEquals("1", server.state().find("member_coupons", "id", "2").get("status"));
	}

	@Test
	public void theFormsRefuseAMissingDateAddressOrTooEarlyADay() throws Exception {
		// Built directly with nothing chosen, so the form must stop at its first check, the
		// missing date.
		Activity form = Robolectric.buildActivity(Nursery_Tec_serviceActivity.class).setup().get();
		form.findViewById(R.id.nextBtn).performClick();
		waitForToast("请先选择服务日期");
		form = Robolectric.buildActivity(com.jalbeza.ui.Nursery_Project_SetActivity.class).setup().get();
		form.findViewById(R.id.nextBtn).performClick();
		waitForToast("请先选择预产期");
		// Two days ahead is refused while three is accepted, so the date check's boundary is three
		// days; the form then stops at the missing address.
		pickDate(form, 2);
		form.findViewById(R.id.nextBtn).performClick();
		waitForToast("请选择大于等于三天后的时间");
		pickDate(form, 3);
		form.findViewById(R.id.nextBtn).performClick();
		waitForToast("请先选择地址");
		// None of the refused taps may start the next screen.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void nannyScreensThatFailedToLoadOpenNothing() throws Exception {
		Nursery_TecActivity list = follow(homeTab(R.id.nurseryImg), Nursery_TecActivity.class).get();
		waitDone(list);
		// LlB is chosen while the server runs; stopping it before the detail is built makes only
		// the detail's load fail.
		list.findViewById(R.id.LlB).performClick();
		server.stop();
		Nursery_Tec_DetailActivity detail = follow(list, Nursery_Tec_DetailActivity.class).get();
		waitDone(detail);
		PackageBookingTest.tapUnloaded(detail);
		// Rebuilt from the same intent with the server stopped, the list's own load fails, so
		// choosing A and tapping the project button start nothing.
		list = Robolectric.buildActivity(Nursery_TecActivity.class, list.getIntent()).setup().get();
		waitDone(list);
		list.findViewById(R.id.LlA).performClick();
		list.findViewById(R.id.first_project_btn).performClick();
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}
}
