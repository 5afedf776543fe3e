/*
 * Robolectric tests for booking a matron, from the main screen's booking picture through the
 * matron list, her detail and a service, to a placed order. Pickers are answered straight away
 * with receiveResult instead of being built, while each following screen is built from the Intent
 * its caller started, through follow(). Other tests check failure paths: a page requested again
 * after a failed load, Volley threads gone once detail screens are destroyed, the booking form's
 * input checks, and orders the server refuses. Login, the member id and the list and favourite
 * waits come from the base class.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.ui.BookingMaternityMatron;
import com.jalbeza.ui.BookingMaternityMatronTest;
import com.jalbeza.ui.MaternityMatronDetailActivity;
import com.jalbeza.ui.MaternityMatronListActivity;
import com.jalbeza.ui.MaternityMatronOrderActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Booking a matron: 首页's picture, due date, address, coupon, filters, list, detail, service, order. */
public class BookMatronTest extends MatronBase {

	/** Picks the due date days from today in the date dialog. */
	private static void pickDate(Activity screen, int days) {
		// The date dialog is an AlertDialog, so the latest one is taken. The main looper is idled
		// after the positive button so that work posted by the click runs before the next step.
		screen.findViewById(R.id.RlTime).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.new_act_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The address and coupon pickers hand back their choice. */
	private static void pickAddressAndCoupon(Activity screen) {
		// Neither picker screen is built: the Intent each tap starts is taken and answered at once
		// with RESULT_OK and the choice. Coupon id "1" matches the member_coupons row that
		// bookingPlacesTheOrder adds.
		AddressBean address = new AddressBean();
		address.setAddress("上海市徐汇区漕溪北路88号");
		address.setUnit_no("1201室");
		screen.findViewById(R.id.RlAddress).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("address", address));
		DiscountBean coupon = new DiscountBean();
		coupon.setCoupons_id("1");
		coupon.setTitle("新用户专享券");
		screen.findViewById(R.id.RlDiscount).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("discountBean", coupon));
	}

	private static String first(AutoRefreshListView list) {
		// Reads the title at adapter position 1, which these tests take as the first matron
		// listed.
		return ((CommonBean) list.getAdapter().getItem(1)).getTitle();
	}

	/** The order screen for the matron's service, reached from her detail as the booking list opens it. */
	private static MaternityMatronOrderActivity order(MaternityMatronDetailActivity detail, int service) throws Exception {
		final ViewGroup services = (ViewGroup) detail.findViewById(R.id.technician_list);
		// The detail loads its services asynchronously, so the wait needs more children than the
		// index asked for: service 1 needs at least two.
		waitFor(() -> services.getChildCount() > service);
		services.getChildAt(service).performClick();
		BookingMaternityMatronTest booking = follow(detail, BookingMaternityMatronTest.class).get();
		// Due date ten days ahead, which passes the three-day check that
		// bookingAsksForTheDueDateAndAddress shows.
		pickDate(booking, 10);
		pickAddressAndCoupon(booking);
		((EditText) booking.findViewById(R.id.TvRequest)).setText("需要会做粤菜");
		booking.findViewById(R.id.nextBtn).performClick();
		return follow(booking, MaternityMatronOrderActivity.class).get();
	}

	private static MaternityMatronDetailActivity detail(String id) {
		// Opens the detail directly with the matron id and the IsNext flag.
		Intent intent = new Intent().putExtra("Id", id).putExtra("IsNext", true);
		return Robolectric.buildActivity(MaternityMatronDetailActivity.class, intent).setup().get();
	}

	@Test
	public void bookingPlacesTheOrder() throws Exception {
		logIn();
		// The coupon that pickAddressAndCoupon hands back (coupon_id "1") is given to this member
		// unused (status "0").
		server.state().table("member_coupons").add(new java.util.HashMap<String, Object>(Map.of("id", "1", "member_id", MEMBER,
				"coupon_id", "1", "status", "0")));
		MainActivity main = mainAt(0);
		// The main screen starts a splash screen first; that Intent is taken off so follow() gets
		// the booking screen.
		shadowOf(main).getNextStartedActivity(); // the splash screen
		main.findViewById(R.id.bookingImg).performClick();
		BookingMaternityMatron booking = follow(main, BookingMaternityMatron.class).get();
		pickDate(booking, 10);
		pickAddressAndCoupon(booking);
		assertEquals("新用户专享券", ((TextView) booking.findViewById(R.id.discountTitle)).getText().toString());
		booking.findViewById(R.id.age_35_45).performClick();
		booking.findViewById(R.id.nextBtn).performClick();
		MaternityMatronListActivity matrons = follow(booking, MaternityMatronListActivity.class).get();
		final AutoRefreshListView list = (AutoRefreshListView) matrons.findViewById(R.id.maternityMatronList);
		waitForRows(list, 3);
		assertEquals("王秀兰", first(list));
		// Changes the order of the list; the wait lasts until a different matron, 赵红梅, comes
		// first.
		matrons.findViewById(R.id.server_times).performClick();
		waitFor(() -> "赵红梅".equals(first(list)));
		MatronTabTest.click(list, 2);
		final MaternityMatronDetailActivity detail = follow(matrons, MaternityMatronDetailActivity.class).get();
		final TextView name = (TextView) detail.findViewById(R.id.name);
		waitFor(() -> "王秀兰".equals(name.getText().toString()));
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.star)).getChildCount());
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.labelList)).getChildCount());
		detail.findViewById(R.id.title_right_btn).performClick();
		// title_right_btn adds the matron to favourites; the wait lasts until the server holds her
		// id "1" as one.
		waitFor(() -> hasFav("1"));

		final MaternityMatronOrderActivity order = order(detail, 0);
		// RlBtn becomes visible once the order screen's data has loaded, so the price is only read
		// after that.
		waitFor(() -> order.findViewById(R.id.RlBtn).getVisibility() == View.VISIBLE);
		assertEquals("¥8700", ((TextView) order.findViewById(R.id.allPrice)).getText().toString());
		order.findViewById(R.id.payBtn).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent next = shadowOf(order).getNextStartedActivity();
		// The order detail is started by action; its orderId extra is the key of the order row on
		// the server.
		assertEquals(".OrderDetailActivity", next.getAction());
		Map<String, Object> placed = server.state().find("orders", "id", next.getStringExtra("orderId"));
		assertEquals(MEMBER, placed.get("member_id"));
		assertEquals("1", placed.get("employee_id"));
		assertEquals("11", placed.get("service_id"));
		assertEquals("1", placed.get("status"));
		assertEquals("需要会做粤菜", placed.get("summary"));
		// The stored address joins the address and the unit with no space, unlike the label on the
		// booking screen.
		assertEquals("上海市徐汇区漕溪北路88号1201室", placed.get("address"));
	}

	/** The user scrolls to the footer, on a screen tall enough to show it. */
	private static void toEnd(AutoRefreshListView list) {
		// The list is laid out 8000 pixels tall so that every row and the footer are placed,
		// before the scroll events reach it.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
		scrollAndStop(list);
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		BookingMaternityMatron booking = Robolectric.buildActivity(BookingMaternityMatron.class).setup().get();
		pickDate(booking, 10);
		pickAddressAndCoupon(booking);
		booking.findViewById(R.id.nextBtn).performClick();
		MaternityMatronListActivity matrons = follow(booking, MaternityMatronListActivity.class).get();
		AutoRefreshListView list = (AutoRefreshListView) matrons.findViewById(R.id.maternityMatronList);
		waitForRows(list, 4);
		// The port is kept so the restarted server listens where the proxy settings from AppTest
		// still point.
		int port = server.port();
		server.stop();
		toEnd(list);
		// With the server down, the next page's request fails and the list shows 无更多数据.
		waitForToast("无更多数据");
		server = StubServer.start(port);
		toEnd(list);
		// Scrolling to the end again asks for the page once more, and the fifth row arrives.
		waitForRows(list, 5);
	}

	private static int volleyThreads() {
		// Counts the live threads that are Volley NetworkDispatchers, whichever queue they belong
		// to.
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += t instanceof NetworkDispatcher ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aClosedDetailLeavesNoThreadsBehind() throws Exception {
		int before = volleyThreads();
		for (int i = 0; i < 2; i++) {
			ActivityController<MaternityMatronDetailActivity> screen = Robolectric.buildActivity(MaternityMatronDetailActivity.class,
					new Intent().putExtra("Id", "1")).setup();
			final TextView name = (TextView) screen.get().findViewById(R.id.name);
			waitFor(() -> "王秀兰".equals(name.getText().toString()));
			// Each screen is destroyed only after its data has arrived, so the count must fall
			// back to the number from before the loop.
			screen.pause().stop().destroy();
		}
		waitFor(() -> volleyThreads() == before);
	}

	@Test
	public void bookingAsksForTheDueDateAndAddress() throws Exception {
		BookingMaternityMatron booking = Robolectric.buildActivity(BookingMaternityMatron.class).setup().get();
		booking.findViewById(R.id.nextBtn).performClick();
		waitForToast("请先选择预产期");
		pickDate(booking, 1);
		booking.findViewById(R.id.nextBtn).performClick();
		waitForToast("请选择大于等于三天后的时间");
		pickDate(booking, 5);
		booking.findViewById(R.id.nextBtn).performClick();
		// Three refusals in turn (no date, one day ahead, no address), and no next screen is
		// started.
		waitForToast("请先选择地址");
		assertEquals(null, shadowOf(booking).getNextStartedActivity());
	}

	@Test
	public void fullMonthAndBusyMatronAreRefused() throws Exception {
		logIn();
		final MaternityMatronOrderActivity full = order(detail("1"), 1);
		// Service 1 of matron "1" is used, and the server refuses it for a full month, so paying
		// must add no order.
		waitFor(() -> full.findViewById(R.id.RlBtn).getVisibility() == View.VISIBLE);
		int orders = server.state().table("orders").size();
		full.findViewById(R.id.payBtn).performClick();
		waitForToast("本月名额已满");
		assertEquals(orders, server.state().table("orders").size());

		final MaternityMatronOrderActivity busy = order(detail("3"), 0);
		// Matron "3" is busy: the order screen shows its error view and keeps the pay bar gone.
		waitFor(() -> busy.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, busy.findViewById(R.id.RlBtn).getVisibility());
	}
}
