/*
 * Checks the coupon list screen reached from the 我的 tab and from a booking form, against the test
 * server's coupon tables. The helpers open the screen, count data rows apart from the list's two
 * extra adapter entries, and fake a drag that loads the next page. When a booking form opens the
 * screen, the picked coupon comes back to it through a result that each test relays by hand,
 * because Robolectric does not deliver it.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.logIn;
import static com.zaldero.MJmeihu.AddressTest.meTab;
import static com.zaldero.MJmeihu.AddressTest.open;
import static com.zaldero.MJmeihu.AddressTest.row;
import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalbeza.bean.DiscountBean;
import com.jalbeza.ui.BookingMaternityMatron;
import com.jalbeza.ui.DiscountActivity;
import com.jalbeza.ui.DiscountDetailActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponTest extends AppTest {

	/**
	 * Opens the coupon screen by clicking the 我的 tab's coupon entry, then waits for its first load
	 * to finish.
	 */
	private static DiscountActivity fromMe() throws Exception {
		MainActivity main = meTab(R.id.RlDiscount);
		DiscountActivity screen = follow(main, DiscountActivity.class).get();
		waitDone(screen);
		return screen;
	}

	/**
	 * The adapter counts two entries besides the coupons, so a count of 5 means 3 coupon rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	/**
	 * Polls until the page has loaded exactly n coupon rows.
	 */
	private static void waitRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	/** The user drags the list to its end. */
	private static void scrollToEnd(AutoRefreshListView list) {
		// The touch-scroll state, a scroll of one list height and then the idle state together
		// make the list load its next page when its end is shown.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.scrollListBy(list.getHeight());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void unusedTabPagesAndUsedTab() throws Exception {
		logIn(server);
		DiscountActivity screen = fromMe();
		AutoRefreshListView list = (AutoRefreshListView) screen.findViewById(R.id.discountList);
		assertEquals(3, rows(list));
		assertEquals("新用户专享券", text(row(list, 0), R.id.discountName));
		assertEquals("500元", text(row(list, 1), R.id.discountPrice));
		// When the screen is opened from 我的, neither the per-row use button nor the bottom button
		// bar is shown.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.useBtn).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.RlBtn).getVisibility());

		// The first page holds three coupons, and one drag brings a fourth; a second drag finds no
		// more and shows a toast.
		scrollToEnd(list);
		waitRows(list, 4);
		assertEquals("产后护理体验券", text(row(list, 3), R.id.discountName));
		scrollToEnd(list);
		waitForToast("无更多数据");

		// The OkUse tab reloads the list, which then holds a single coupon.
		screen.findViewById(R.id.OkUse).performClick();
		waitDone(screen);
		assertEquals(1, rows(list));
		assertEquals("新用户专享券", text(row(list, 0), R.id.discountName));
	}

	@Test
	public void anEmptyTabSaysSoAndShowsNothing() throws Exception {
		Map<String, Object> m = logIn(server);
		// Adds a coupon row with status "1" for this member, which the test expects under the
		// OkUse tab while the first tab stays empty.
		Map<String, Object> used = new LinkedHashMap<String, Object>();
		used.put("id", "1");
		used.put("member_id", m.get("id"));
		used.put("coupon_id", "2");
		used.put("status", "1");
		server.state().table("member_coupons").add(used);
		DiscountActivity screen = fromMe();
		waitForToast("暂无优惠券");
		screen.findViewById(R.id.OkUse).performClick();
		waitDone(screen);
		ListView list = (ListView) screen.findViewById(R.id.discountList);
		assertEquals("月子套餐满减券", text(row(list, 0), R.id.discountName));
		screen.findViewById(R.id.NoUse).performClick();
		waitDone(screen);
		assertEquals(0, rows(list));
	}

	@Test
	public void theDetailShowsTheCoupon() throws Exception {
		logIn(server);
		DiscountActivity screen = fromMe();
		ListView list = (ListView) screen.findViewById(R.id.discountList);
		// Adapter positions are one ahead of row indexes because of the leading extra entry, so
		// row 1 is clicked at position 2.
		list.performItemClick(row(list, 1), 2, 2);
		DiscountDetailActivity detail = follow(screen, DiscountDetailActivity.class).get();
		waitDone(detail);
		assertEquals("月子套餐满减券", text(detail.getWindow().getDecorView(), R.id.discountName));
		assertEquals("500元", text(detail.getWindow().getDecorView(), R.id.discountPrice));
		assertEquals("预订月子套餐立减500元", text(detail.getWindow().getDecorView(), R.id.discountContext));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.discountTime).startsWith("有效期:2026-01-01"));
		assertEquals(View.GONE, detail.findViewById(R.id.okBtn).getVisibility());
	}

	/**
	 * Opens the coupon screen from a booking form through its coupon entry and waits for the list
	 * to load.
	 */
	private DiscountActivity pick(BookingMaternityMatron booking) throws Exception {
		booking.findViewById(R.id.RlDiscount).performClick();
		DiscountActivity screen = open(booking, DiscountActivity.class);
		waitDone(screen);
		return screen;
	}

	/**
	 * Relays the finished coupon screen's result to the booking form under the request code shared
	 * with AddressTest.
	 */
	private void handBack(BookingMaternityMatron booking, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(booking).receiveResult(AddressTest.request, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	@Test
	public void aBookingPicksTheCheckedCoupon() throws Exception {
		logIn(server);
		BookingMaternityMatron booking = Robolectric.buildActivity(BookingMaternityMatron.class).setup().get();
		DiscountActivity screen = pick(booking);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.RlBtn).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.discountList);
		// Checks coupon row 1, then confirms it with the bottom use button, which finishes the
		// screen.
		row(list, 1).findViewById(R.id.useBtn).performClick();
		screen.findViewById(R.id.RlBtn).findViewById(R.id.useBtn).performClick();
		handBack(booking, screen);
		assertEquals("月子套餐满减券", text(booking.getWindow().getDecorView(), R.id.discountTitle));

		screen = pick(booking);
		list = (ListView) screen.findViewById(R.id.discountList);
		// On reopening, the previously picked coupon is marked selected: adapter item 2 is row 1
		// because of the leading extra entry.
		assertEquals("1", ((DiscountBean) list.getAdapter().getItem(2)).getIsSelect());
		assertEquals("0", ((DiscountBean) list.getAdapter().getItem(1)).getIsSelect());
	}

	@Test
	public void aBookingPicksACouponFromItsDetail() throws Exception {
		logIn(server);
		BookingMaternityMatron booking = Robolectric.buildActivity(BookingMaternityMatron.class).setup().get();
		DiscountActivity screen = pick(booking);
		ListView list = (ListView) screen.findViewById(R.id.discountList);
		// Opens the detail of row 2 (position 3); confirming there finishes the detail, which the
		// coupon screen must receive before it finishes toward the booking form.
		list.performItemClick(row(list, 2), 3, 3);
		DiscountDetailActivity detail = follow(screen, DiscountDetailActivity.class).get();
		waitDone(detail);
		detail.findViewById(R.id.okBtn).performClick();
		assertTrue(detail.isFinishing());
		shadowOf(screen).receiveResult(new Intent(screen, DiscountDetailActivity.class), shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());
		handBack(booking, screen);
		assertEquals("产后护理体验券", text(booking.getWindow().getDecorView(), R.id.discountTitle));
	}
}
