/*
 * Robolectric tests for postpartum care: the project list with paging and a filter, a project's
 * detail, a home visit, a booking at a store with a technician, and cases where the flow stops.
 * Each screen is built from the Intent its caller started, through open(), which keeps the
 * original Intent in started. Once the screen finishes, back() hands its result to the caller
 * under that Intent, as the system would. submit() answers the order detail with result 4400, and
 * the back() calls pass that code up through every screen to the project list. Logging in, row
 * access and waiting for loads use AddressTest's helpers.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.logIn;
import static com.zaldero.MJmeihu.AddressTest.row;
import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jalbeza.bean.TimeBean;
import com.jalbeza.ui.AddressActivity;
import com.jalbeza.ui.Daodian_TecActivity;
import com.jalbeza.ui.DiscountActivity;
import com.jalbeza.ui.Postpartum_CareTestActivity;
import com.jalbeza.ui.Postpartum_Care_DetailActivity;
import com.jalbeza.ui.Postpartum_Care_OrderActivity;
import com.jalbeza.ui.Postpartum_Care_OrderTestActivity;
import com.jalbeza.ui.Postpartum_Care_addActivity;
import com.jalbeza.ui.StoreListActivity;
import com.jalbeza.ui.TimeWidgetActivity;
import com.jalbeza.widget.AutoRefreshListView;
import com.jalbeza.widget.HorizontalListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Postpartum care: 首页 产后护理 → projects → detail → a home visit or a booking at a store. */
public class CareTest extends AppTest {
	/** The Intent that started each screen, for handing its result back. */
	private final Map<Activity, Intent> started = new HashMap<Activity, Intent>();

	/** The screen `from` started last, built from a copy of its Intent and loaded. */
	private <T extends BaseActivity> T open(Activity from, Class<T> type) throws Exception {
		// The caller's last started Intent is consumed here. The screen is built from a copy, so
		// the stored original stays as it was for receiveResult.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T screen = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
		started.put(screen, intent);
		waitDone(screen);
		return screen;
	}

	/** The finished screen's result goes back to its caller. */
	private void back(Activity caller, Activity screen) {
		// A result only counts once the screen has finished, so an unfinished screen fails here
		// rather than passing on a stale result code.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(started.get(screen), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	private static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private Postpartum_CareTestActivity projects() throws Exception {
		// The list is opened directly by its action, without going through the main screen.
		Postpartum_CareTestActivity list = Robolectric.buildActivity(Postpartum_CareTestActivity.class,
				new Intent(".Postpartum_CareTestActivity")).setup().get();
		waitDone(list);
		return list;
	}

	/** Row i of the project list opens its detail. */
	private Postpartum_Care_DetailActivity detail(Postpartum_CareTestActivity list, int i) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.postpartum_care_list);
		// Data row i is clicked with position and id i + 1, so row 0 is clicked as 1.
		rows.performItemClick(row(rows, i), i + 1, i + 1);
		return open(list, Postpartum_Care_DetailActivity.class);
	}

	private static String day(int after, String pattern) {
		Calendar c = Calendar.getInstance();
		// Example: day(1, "yyyyMMdd") gives tomorrow's date as eight digits, and adding "0830"
		// forms the yyyyMMddHHmm that seconds() parses.
		c.add(Calendar.DAY_OF_MONTH, after);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** Taps a day (0 today) and a half-hour slot (0 08:00) and confirms; the time goes back to the caller. */
	private TimeWidgetActivity pickTime(BaseActivity caller, int day, int slot) throws Exception {
		caller.findViewById(R.id.ppt_care_RlTime).performClick();
		TimeWidgetActivity time = open(caller, TimeWidgetActivity.class);
		HorizontalListView days = (HorizontalListView) time.findViewById(R.id.DayList);
		// The day strip is a HorizontalListView, so a day is picked by a down and up touch at the
		// horizontal centre of its child view, 5 pixels from the top.
		View d = days.getChildAt(day);
		long t = SystemClock.uptimeMillis();
		float x = d.getLeft() + d.getWidth() / 2f;
		days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
		GridView slots = (GridView) time.findViewById(R.id.timeList);
		// The slot is clicked on a view freshly built by the adapter. Slots are half-hour steps
		// from 08:00: 1 is 08:30, 2 is 09:00.
		slots.getAdapter().getView(slot, null, slots).findViewById(R.id.dayTime).performClick();
		time.findViewById(R.id.dateBtn).performClick();
		back(caller, time);
		return time;
	}

	/** The coupon list: taps the coupon's check (row i) and confirms. */
	private void coupon(BaseActivity order, int i) throws Exception {
		order.findViewById(R.id.RlDiscount).performClick();
		DiscountActivity coupons = open(order, DiscountActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.discountList);
		// The row's useBtn ticks that coupon; the useBtn inside RlBtn confirms the choice and
		// finishes the list.
		row(list, i).findViewById(R.id.useBtn).performClick();
		coupons.findViewById(R.id.RlBtn).findViewById(R.id.useBtn).performClick();
		back(order, coupons);
		waitDone(order);
	}

	/** The order is submitted: the server holds it, its detail opens; its back key closes the chain (4400). */
	private Map<String, Object> submit(BaseActivity order) throws Exception {
		order.findViewById(R.id.payBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Submitting is asynchronous; the wait lasts until the order screen has started
				// the order detail.
				return shadowOf(order).peekNextStartedActivity() != null;
			}
		});
		Intent detail = shadowOf(order).getNextStartedActivity();
		assertEquals(".OrderDetailActivity", detail.getAction());
		List<Map<String, Object>> orders = server.state().table("orders");
		// The newest row in orders is the placed one; its order_id must equal the orderId the
		// detail was opened with.
		Map<String, Object> placed = orders.get(orders.size() - 1);
		assertEquals(placed.get("order_id"), detail.getStringExtra("orderId"));
		// Answering with 4400 as the closed detail's result makes the order screen finish with
		// that code, which back() then passes upward.
		shadowOf(order).receiveResult(detail, 4400, null);
		return placed;
	}

	/** A logged-in member, with the mobile the order sends. */
	private void logInWithMobile() {
		// The logged-in member's mobile must be in userBean because the order sends it, as
		// "13800138007" in bookAHomeVisit shows.
		NursingApplication.userBean.setMobile((String) logIn(server).get("mobile"));
	}

	/** The start of the order's service as the server keeps it: seconds. */
	private static String seconds(String yyyyMMddHHmm) throws Exception {
		// Parses in the default time zone and drops the milliseconds: tomorrow 08:30 becomes that
		// minute's epoch seconds, as a string.
		return String.valueOf(new SimpleDateFormat("yyyyMMddHHmm").parse(yyyyMMddHHmm).getTime() / 1000);
	}

	@Test
	public void browseProjects() throws Exception {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.careImg).performClick();
		Postpartum_CareTestActivity list = open(main, Postpartum_CareTestActivity.class);
		final AutoRefreshListView rows = (AutoRefreshListView) list.findViewById(R.id.postpartum_care_list);
		// The first page holds three projects. The first scroll to the end brings the list to four
		// rows, and a second scroll finds no more.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("催乳通乳", text(row(rows, 0), R.id.pptcare_name_tv));
		assertEquals("¥168", text(row(rows, 0), R.id.pptcare_price_tv));
		scrollAndStop(rows);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 4;
			}
		});
		assertEquals("产后修复", text(row(rows, 1), R.id.pptcare_name_tv));
		scrollAndStop(rows);
		waitForToast("无更多数据");

		list.findViewById(R.id.post_care_choose_btn).performClick();
		// The filter button reloads the list from its first page, back to three rows.
		waitDone(list);
		assertEquals(3, rows.getAdapter().getCount());
		Postpartum_Care_DetailActivity detail = detail(list, 0);
		assertEquals("产后修复", shown(detail, R.id.title_text));
		assertEquals("特色价 ¥198", shown(detail, R.id.discountPrice));
		assertEquals("已服务120次", shown(detail, R.id.ServerCount));
		assertEquals("腹直肌修复、盆底肌修复、骨盆矫正", shown(detail, R.id.nurser_care_items));
		assertEquals(View.GONE, detail.findViewById(R.id.RlGood).getVisibility());
		assertEquals("浦东体验店", shown(detail, R.id.store_item_name));
		// The detail shows the nearest store and its distance, 439m.
		assertEquals("439m", shown(detail, R.id.store_distance));
	}

	@Test
	public void bookAHomeVisit() throws Exception {
		logInWithMobile();
		Map<String, Object> a = new HashMap<String, Object>();
		a.put("id", "1");
		a.put("member_id", "7");
		a.put("address", "上海市静安路1号");
		a.put("unit_no", "5室");
		a.put("master", "1");
		// The address row belongs to member "7" and is marked master "1"; the address list shows
		// it as row 0.
		server.state().table("addresses").add(a);
		Postpartum_CareTestActivity list = projects();
		Postpartum_Care_DetailActivity detail = detail(list, 0);
		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Postpartum_Care_addActivity add = open(detail, Postpartum_Care_addActivity.class);
		add.findViewById(R.id.ppt_care_add_nextbtn).performClick();
		waitForToast("请先选择时间");

		pickTime(add, 1, 1);
		// Day 1 and slot 1 give tomorrow at 08:30.
		assertEquals(day(1, "yyyy-MM-dd") + " 08:30", shown(add, R.id.dateSelect));
		add.findViewById(R.id.ppt_care_RlTime).performClick();
		TimeWidgetActivity again = open(add, TimeWidgetActivity.class);
		GridView slots = (GridView) again.findViewById(R.id.timeList);
		// The reopened time widget still marks slot 1 as chosen. It is left open, and the add
		// screen is tapped again without it.
		assertTrue(((TimeBean) slots.getAdapter().getItem(1)).isIsSelect());
		add.findViewById(R.id.ppt_care_add_nextbtn).performClick();
		waitForToast("请先选择地址");

		add.findViewById(R.id.RlAddress).performClick();
		AddressActivity addresses = open(add, AddressActivity.class);
		ListView rows = (ListView) addresses.findViewById(R.id.addressList);
		rows.performItemClick(row(rows, 0), 1, 1);
		back(add, addresses);
		add.findViewById(R.id.ppt_care_add_nextbtn).performClick();
		Postpartum_Care_OrderActivity order = open(add, Postpartum_Care_OrderActivity.class);
		assertEquals("上海市静安路1号5室", shown(order, R.id.address));
		assertEquals("¥168", shown(order, R.id.totalPrice));
		// Coupon row 2 takes ¥50 off: ¥168 becomes ¥118 under 产后护理体验券. Tapping row 2 again shows
		// 折扣优惠券 with the price back at ¥168.
		coupon(order, 2);
		assertEquals("产后护理体验券", shown(order, R.id.discountTitle));
		assertEquals("¥118", shown(order, R.id.totalPrice));
		coupon(order, 2);
		assertEquals("折扣优惠券", shown(order, R.id.discountTitle));
		assertEquals("¥168", shown(order, R.id.totalPrice));

		Map<String, Object> sent = submit(order);
		assertEquals("2", sent.get("service_id"));
		assertEquals(seconds(day(1, "yyyyMMdd") + "0830"), sent.get("service_start_time"));
		assertEquals("上海市静安路1号5室", sent.get("address"));
		// After the second coupon tap the order is sent with coupons_id "0".
		assertEquals("0", sent.get("coupons_id"));
		assertEquals("13800138007", sent.get("mobile"));
		// Each screen hands 4400 to the one below it, until the project list finishes with that
		// code.
		back(add, order);
		back(detail, add);
		back(list, detail);
		assertEquals(4400, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
	}

	@Test
	public void bookAtAStore() throws Exception {
		logInWithMobile();
		// Clearing taken_slots leaves every slot free at first.
		server.state().table("taken_slots").clear();
		Postpartum_CareTestActivity list = projects();
		Postpartum_Care_DetailActivity detail = detail(list, 0);
		// nursery_store_tbr switches the detail to service at a store; the button then still asks
		// for a time first.
		detail.findViewById(R.id.nursery_store_tbr).performClick();
		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		waitForToast("请先选择时间");

		detail.findViewById(R.id.nuser_mendian_linea).performClick();
		StoreListActivity stores = open(detail, StoreListActivity.class);
		ListView rows = (ListView) stores.findViewById(R.id.store_list);
		assertEquals("浦东体验店", text(row(rows, 0), R.id.store_item_name));
		assertEquals("1463m", text(row(rows, 1), R.id.store_distance));
		// Row 1, 徐汇旗舰店 at 1463m, is clicked as position 2 and opens a detail bound to that store,
		// with no home-visit button.
		rows.performItemClick(row(rows, 1), 2, 2);
		Postpartum_Care_DetailActivity atStore = open(stores, Postpartum_Care_DetailActivity.class);
		assertEquals("徐汇旗舰店", shown(atStore, R.id.store_item_name));
		assertEquals(View.INVISIBLE, atStore.findViewById(R.id.nursery_home_btn).getVisibility());
		TimeWidgetActivity time = pickTime(atStore, 1, 2);
		// Slot 2 is 09:00. The time widget was opened with store "1", the chosen store.
		assertEquals("1", time.getIntent().getStringExtra("store_id"));
		Map<String, Object> busy = new HashMap<String, Object>();
		busy.put("store_id", "1");
		busy.put("employee_id", "3");
		busy.put("status", "7");
		busy.put("service_start_time", seconds(day(1, "yyyyMMdd") + "0900"));
		// An order of employee "3" at store "1" for tomorrow 09:00 is added after the time was
		// picked. The technician list is still asserted to have three rows, and 王秀兰 in row 0 is
		// chosen.
		server.state().table("orders").add(busy);

		atStore.findViewById(R.id.nursery_packdetail_btn).performClick();
		Daodian_TecActivity technicians = open(atStore, Daodian_TecActivity.class);
		rows = (ListView) technicians.findViewById(R.id.daodianList);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("王秀兰", text(row(rows, 0), R.id.name));
		rows.performItemClick(row(rows, 0), 1, 1);
		Postpartum_Care_OrderTestActivity order = open(technicians, Postpartum_Care_OrderTestActivity.class);
		assertEquals("到店服务", shown(order, R.id.service_way_text));
		// The store line joins the name and the distance with three spaces.
		assertEquals("徐汇旗舰店   1463m", shown(order, R.id.mendian_id));
		coupon(order, 2);
		assertEquals("¥118", shown(order, R.id.totalPrice));

		Map<String, Object> sent = submit(order);
		assertEquals("1", sent.get("store_id"));
		assertEquals(seconds(day(1, "yyyyMMdd") + "0900"), sent.get("service_start_time"));
		assertEquals("3", sent.get("coupons_id"));
		assertEquals("1", sent.get("employee_id"));
		// Member coupon "3" was sent as coupons_id and is now status "1" on the server.
		assertEquals("1", server.state().find("member_coupons", "id", "3").get("status"));
		atStore.findViewById(R.id.ppt_care_RlTime).performClick();
		GridView slots = (GridView) open(atStore, TimeWidgetActivity.class).findViewById(R.id.timeList);
		// Reopened after the order, the 09:00 slot is no longer clickable while 09:30 (slot 3)
		// still is.
		assertFalse(slots.getAdapter().getView(2, null, slots).findViewById(R.id.dayTime).isClickable());
		assertTrue(slots.getAdapter().getView(3, null, slots).findViewById(R.id.dayTime).isClickable());
		back(technicians, order);
		back(atStore, technicians);
		back(stores, atStore);
		back(detail, stores);
		back(list, detail);
		assertEquals(4400, shadowOf(list).getResultCode());
	}

	@Test
	public void aStoreWithNoFreeTechnicianSaysSo() throws Exception {
		logIn(server);
		Postpartum_Care_DetailActivity detail = detail(projects(), 0);
		detail.findViewById(R.id.nursery_store_tbr).performClick();
		// Day 2, slot 0: 08:00 the day after tomorrow.
		pickTime(detail, 2, 0);
		for (String employee : new String[] { "2", "3" }) {
			Map<String, Object> busy = new HashMap<String, Object>();
			busy.put("store_id", "2");
			busy.put("employee_id", employee);
			// Employees "2" and "3" at store "2" are taken for exactly the picked day and time,
			// yyyyMMdd followed by "0800".
			busy.put("time", day(2, "yyyyMMdd") + "0800");
			server.state().table("taken_slots").add(busy);
		}
		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Daodian_TecActivity technicians = open(detail, Daodian_TecActivity.class);
		waitForToast("该时段暂无可约技师");
		// The technician screen stays open and shows the toast.
		assertFalse(technicians.isFinishing());
	}

	@Test
	public void anInstrumentServiceWithNoStoreNearAsksForOne() throws Exception {
		logIn(server);
		for (Map<String, Object> care : server.state().table("care")) {
			// Every project becomes an instrument service, and no store locations are left to pick
			// from.
			care.put("is_instrument", "1");
		}
		server.state().table("store_places").clear();
		Postpartum_Care_DetailActivity detail = detail(projects(), 0);
		pickTime(detail, 1, 0);
		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		waitForToast("请先选择门店");
		// The detail refuses with a toast and starts no screen.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aDetailWithNoFixStopsLocatingWhenClosed() throws Exception {
		// location.type is set only for this test; the finally clears it so later tests run
		// without it.
		System.setProperty("location.type", "63");
		try {
			ListView rows = (ListView) projects().findViewById(R.id.postpartum_care_list);
			rows.performItemClick(row(rows, 0), 1, 1);
			ActivityController<Postpartum_Care_DetailActivity> detail = Robolectric.buildActivity(
					Postpartum_Care_DetailActivity.class, shadowOf((Activity) rows.getContext()).getNextStartedActivity()).setup();
			waitForToast("获取位置信息失败");
			detail.pause().stop().destroy();
			ShadowToast.reset();
			// After destroying the screen and clearing the toasts, six seconds of main-looper time
			// pass. The failure toast must not come again, so closing the detail must stop its
			// locating.
			shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
			assertFalse(ShadowToast.showedToast("获取位置信息失败"));
		} finally {
			System.clearProperty("location.type");
		}
	}

	@Test
	public void aDetailThatFailedToLoadOpensNothing() throws Exception {
		Postpartum_CareTestActivity list = projects();
		// The list has loaded, but the detail's own request finds no server.
		server.stop();
		Postpartum_Care_DetailActivity detail = detail(list, 0);
		// Share, the store switch and the booking button are tapped on the empty detail; none may
		// open a popup or start a screen.
		for (int id : new int[] { R.id.share_image, R.id.nursery_store_tbr, R.id.nursery_packdetail_btn }) {
			detail.findViewById(id).performClick();
		}
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
