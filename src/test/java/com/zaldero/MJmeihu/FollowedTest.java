/*
 * Checks the 关注 screen, which lists the services a member follows, using rows the test writes to
 * the service_favs table. The list pages four at a time, and a fake drag loads the next page.
 * Clicking a row opens the matching detail screen; a nanny service then leads through the booking
 * form and order screen to a placed order. With no follows, the list is hidden behind a
 * background.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.meTab;
import static com.zaldero.MJmeihu.AddressTest.row;
import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static com.zaldero.MJmeihu.NannyBookingTest.alpha;
import static com.zaldero.MJmeihu.NannyBookingTest.data;
import static com.zaldero.MJmeihu.NannyBookingTest.logIn;
import static com.zaldero.MJmeihu.NannyBookingTest.pickAddress;
import static com.zaldero.MJmeihu.NannyBookingTest.pickDate;
import static com.zaldero.MJmeihu.NannyBookingTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalbeza.ui.ConcernProjectActivity;
import com.jalbeza.ui.NurseryPackage_DetailActivity;
import com.jalbeza.ui.Nursery_Tec_DetailActivity;
import com.jalbeza.ui.Nursery_Tec_OrderActivity;
import com.jalbeza.ui.Nursery_Tec_serviceActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FollowedTest extends AppTest {

	/** The member follows these services, in this order. */
	private void follows(String... services) {
		// Each id is used both as the favourite row's id and as its service id, all under member
		// "7", so the logged-in member must have id "7" for the rows to count.
		for (String id : services) {
			server.state().table("service_favs").add(data("id", id, "member_id", "7", "service_id", id));
		}
	}

	/** 我的 → 关注. */
	private static ConcernProjectActivity followed() throws Exception {
		// Clicks the 我的 tab's 关注 entry, builds the screen it starts and waits for its first page.
		ConcernProjectActivity screen = follow(meTab(R.id.LLConcern), ConcernProjectActivity.class).get();
		waitDone(screen);
		return screen;
	}

	/**
	 * The adapter has two entries besides the projects, so a count of 6 means 4 rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	/** The user drags the list (laid out anew) to its end. */
	private static void dragToEnd(AutoRefreshListView list) {
		// Runs the main looper briefly so that a page loaded just before is laid out before the
		// drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// Scrolling four list heights makes sure the end is reached even after the rows grew.
		for (int i = 0; i < 4; i++) {
			list.scrollListBy(list.getHeight());
		}
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void followedProjectsPageAndOpenTheirDetail() throws Exception {
		logIn(server);
		follows("1", "11", "12", "21", "22");
		ConcernProjectActivity screen = followed();
		final AutoRefreshListView list = (AutoRefreshListView) screen.findViewById(R.id.postpartum_care_list);
		// Of the five follows, only four arrive on the first page, in the seeded order.
		assertEquals(4, rows(list));
		assertEquals("钻石育婴师", text(row(list, 0), R.id.pptcare_name_tv));
		assertEquals("¥9800", text(row(list, 0), R.id.pptcare_price_tv));

		dragToEnd(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 5;
			}
		});
		assertEquals("产后修复", text(row(list, 4), R.id.pptcare_name_tv));
		dragToEnd(list);
		waitForToast("无更多数据");

		// Row 2 is clicked at position 3 because of the leading extra entry; it is the third
		// follow, service "12".
		list.performItemClick(row(list, 2), 3, 3);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("12", intent.getStringExtra("id"));
		NurseryPackage_DetailActivity detail = Robolectric.buildActivity(NurseryPackage_DetailActivity.class, intent).setup().get();
		waitDone(detail);
		assertEquals("倍浓爱护", text(detail.getWindow().getDecorView(), R.id.title_text));
		assertEquals("原价 ¥13800", text(detail.getWindow().getDecorView(), R.id.discountPrice));
		// The test expects the tag "1" on the title's right button for a service the member
		// follows.
		assertEquals("1", detail.findViewById(R.id.title_right_btn).getTag());
	}

	@Test
	public void aFollowedNannyProjectIsBooked() throws Exception {
		logIn(server);
		follows("22");
		ConcernProjectActivity screen = followed();
		ListView list = (ListView) screen.findViewById(R.id.postpartum_care_list);
		list.performItemClick(row(list, 0), 1, 1);
		Nursery_Tec_DetailActivity detail = follow(screen, Nursery_Tec_DetailActivity.class).get();
		waitDone(detail);
		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Nursery_Tec_serviceActivity form = follow(detail, Nursery_Tec_serviceActivity.class).get();
		pickDate(form, 5);
		pickAddress(form);
		form.findViewById(R.id.nextBtn).performClick();
		Nursery_Tec_OrderActivity order = follow(form, Nursery_Tec_OrderActivity.class).get();
		waitDone(order);
		assertEquals("¥9800", text(order.getWindow().getDecorView(), R.id.totalPrice));
		// The test expects this alpha value on the view with id C_imageview of the order screen.
		assertEquals(51, alpha(order, R.id.C_imageview));
		// Placing the order is expected to store an order row for service "22".
		assertEquals("22", placeOrder(server, order).get("service_id"));
	}

	@Test
	public void noFollowedProjectSaysSo() throws Exception {
		logIn(server);
		ConcernProjectActivity screen = followed();
		waitForToast("暂无关注项目");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.RlBj).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.postpartum_care_list).getVisibility());
	}
}
