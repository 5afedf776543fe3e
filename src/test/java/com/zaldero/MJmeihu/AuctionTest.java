/*
 * Robolectric tests for booking by auction, run against the test server that AppTest starts. Each
 * test logs a member in on both sides, opens a screen with open(), taps or types into its views,
 * and then waits for either a toast or the list adapter it expects. It then reads back what the
 * server stored. Lists are read through the wrapped adapter of the header-wrapped ListView, so a
 * tab switch counts as done once the other adapter class shows. Rows are built fresh from the
 * adapter, or rebuilt from a given view, so that rebinding can be checked.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.adapter.Compete_NoAdapter;
import com.jalbeza.adapter.MyComepeteAdapter;
import com.jalbeza.adapter.SelectCompeteAdapter;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.ui.MyCompeteActivity;
import com.jalbeza.ui.Now_competeActivity;
import com.jalbeza.ui.SelectCompeteActivity;
import com.jalbeza.ui.Set_competeActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking by auction: publish (matron detail's 预约), my auctions (我的 → 竞价列表), bidders, interview. */
public class AuctionTest extends AppTest {

	/** A member as the app's login leaves it; member "1" owns the seed's auctions. */
	private void logIn(String id) {
		// The same id and token ("t1" for id "1") go into the server's members table and into the
		// app-wide userBean with isLogin set, so what the screens send and what the server holds
		// agree.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", id);
		m.put("token", "t" + id);
		m.put("titlepic", "http://api.nursing.example/img/3.png");
		server.state().table("members").add(m);
		NursingApplication.userBean.setId(id);
		NursingApplication.userBean.setToken("t" + id);
		NursingApplication.isLogin = true;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass changes the Intent that was passed in, pointing it at the type within the app.
		// setup() runs the screen through to resumed, so its first requests have started when this
		// returns.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The due date popup: picks the day that many days from today. */
	private static void pickDueDate(Activity a, int days) {
		// Tapping RlTime shows a popup window rather than a dialog, so the application's latest
		// popup is searched for the picker. Example: days 10 sets the picker to the date ten days
		// from today, and yesButton confirms it.
		click(a, R.id.RlTime);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) popup.findViewById(R.id.new_act_date_picker)).updateDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		popup.findViewById(R.id.yesButton).performClick();
	}

	private static ListAdapter shown(Activity a) {
		// Null while the list has no adapter yet, so callers can poll. Otherwise the adapter is
		// unwrapped from its header wrapper, because the tests compare the inner adapter's class.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.my_competeList)).getAdapter();
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static void waitForList(final Activity a, final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// isInstance is false for null, so polling goes on until an adapter of this exact
				// class is set. That is how a tab switch between MyComepeteAdapter and
				// Compete_NoAdapter is seen to have finished.
				return type.isInstance(shown(a));
			}
		});
	}

	private static View row(Activity a, int position) {
		// Passing no convertView builds a new row bound to the position's data, whatever is laid
		// out on screen.
		return shown(a).getView(position, null, null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Map<String, Object> stored(String table, String id) {
		// Returns the server's own map for the row, so a test can change it in place, as
		// recycledBidderRowsDropTheHighlights does with put.
		return server.state().find(table, "id", id);
	}

	@Test
	public void publishedAuctionGetsBidsAndShowsInMyAuctions() throws Exception {
		logIn("1");
		Now_competeActivity now = open(Now_competeActivity.class, new Intent());
		pickDueDate(now, 10);
		type(now, R.id.minu_money, "9000");
		type(now, R.id.add_money, "12000");
		click(now, R.id.region_north);
		click(now, R.id.star5);
		click(now, R.id.chuancai);
		type(now, R.id.TvRequest, "会做月子餐");
		click(now, R.id.nextBtn);
		waitForToast("竞价发布成功");
		assertTrue(now.isFinishing());
		// The published auction is looked up as id "3", the one after the seed's two that
		// publishChecksItsInput counts.
		Map<String, Object> a = stored("auctions", "3");
		// The taps on region_north, star5 and chuancai end up stored as "2", "3" and "7"; the
		// typed request is stored as the summary.
		assertEquals("2/3/7/会做月子餐", a.get("region") + "/" + a.get("level") + "/" + a.get("meals_taste") + "/" + a.get("summary"));
		// The highest budget, 12000, is what shows as the price of compete row 107.
		assertEquals("12000", stored("competes", "107").get("price"));

		MyCompeteActivity my = open(MyCompeteActivity.class, new Intent());
		waitForList(my, MyComepeteAdapter.class);
		View first = row(my, 0);
		// The new auction comes first in the member's list, showing the order_no the server gave
		// it and the range "9000-12000".
		assertEquals(a.get("order_no"), text(first, R.id.order_no));
		assertEquals("竞价中", text(first, R.id.order_zt));
		assertEquals("订单预算9000-12000", text(first, R.id.order_yusuan));
	}

	/** The row opens its picker for a result; the picker hands back the choice, which the row shows. */
	private static String pick(Activity a, int row, String screen, int request, Intent choice, int label) {
		// The picker is started for a result, so the next such Intent is taken. The coupon picker
		// is started by action with no component, which is why the check falls back to
		// getAction(). The choice is handed back with RESULT_OK, and the label shows it.
		click(a, row);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(screen, started.intent.getComponent() != null ? started.intent.getComponent().getClassName() : started.intent.getAction());
		assertEquals(request, started.requestCode);
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, choice);
		return ((TextView) a.findViewById(label)).getText().toString();
	}

	@Test
	public void publishPicksAnAddressAndACoupon() throws Exception {
		logIn("1");
		Now_competeActivity now = open(Now_competeActivity.class, new Intent());
		AddressBean address = new AddressBean();
		address.setAddress("上海市徐汇区漕溪北路88号");
		address.setUnit_no("1201室");
		// The label joins the address and the unit with a space: "上海市徐汇区漕溪北路88号" and "1201室"
		// become "上海市徐汇区漕溪北路88号 1201室". The request codes 3700 and 3300 must match the ones the
		// screen starts its pickers with.
		assertEquals("上海市徐汇区漕溪北路88号 1201室", pick(now, R.id.RlAddress, "com.jalbeza.ui.AddressActivity", 3700,
				new Intent().putExtra("address", address), R.id.address));
		DiscountBean coupon = new DiscountBean();
		coupon.setTitle("新用户专享券");
		assertEquals("新用户专享券", pick(now, R.id.RlDiscount, ".DiscountActivity", 3300,
				new Intent().putExtra("discountBean", coupon), R.id.discountTitle));
	}

	@Test
	public void publishChecksItsInput() throws Exception {
		logIn("1");
		Now_competeActivity now = open(Now_competeActivity.class, new Intent());
		// Each tap reports only the first problem left, in this order: no date, a date less than
		// three days ahead (1 is refused, 5 passes), no lowest budget, no highest budget, lowest
		// above highest (15000 against 9000).
		click(now, R.id.nextBtn);
		waitForToast("请先选择预产期");
		pickDueDate(now, 1);
		click(now, R.id.nextBtn);
		waitForToast("请选择大于等于三天后的时间");
		pickDueDate(now, 5);
		click(now, R.id.nextBtn);
		waitForToast("请输入最低预算");
		type(now, R.id.minu_money, "15000");
		click(now, R.id.nextBtn);
		waitForToast("请输入最高预算");
		type(now, R.id.add_money, "9000");
		click(now, R.id.nextBtn);
		waitForToast("最低预算不能高于最高预算");
		// Five refused submissions leave the seed's two auctions and add none.
		assertEquals(2, server.state().table("auctions").size());
	}

	@Test
	public void myAuctionsSwitchTabsAndEndOne() throws Exception {
		logIn("1");
		MyCompeteActivity my = open(MyCompeteActivity.class, new Intent());
		waitForList(my, MyComepeteAdapter.class);
		assertEquals(2, shown(my).getCount());
		// The second of the member's two auctions has already ended, so row 0 is the open auction
		// "2".
		assertEquals("竞价结束", text(row(my, 1), R.id.order_zt));
		// delet_mater switches the screen to the bidders adapter and comepete_list switches it
		// back; each switch is awaited by adapter class.
		click(my, R.id.delet_mater);
		waitForList(my, Compete_NoAdapter.class);
		assertEquals("陈桂芳", text(row(my, 0), R.id.name_tv));
		click(my, R.id.comepete_list);
		waitForList(my, MyComepeteAdapter.class);
		row(my, 0).findViewById(R.id.grabOrderBtn).performClick();
		waitForToast("竞价已结束");
		// Ending the auction from row 0 sets auction "2" to status "1" on the server.
		assertEquals("1", stored("auctions", "2").get("status"));
	}

	@Test
	public void refusedBidOfAnUnlistedMatronShowsItsOwnOrder() throws Exception {
		logIn("1");
		// Bid 105 on auction "2" comes from employee "99", who has no matron record; status "4" is
		// the same value that refusing a bid stores (see bid 104 below).
		server.state().table("competes").add(new HashMap<String, Object>(Map.of("id", "105", "auction_id", "2",
				"employee_id", "99", "price", "9900", "status", "4")));
		MyCompeteActivity my = open(MyCompeteActivity.class, new Intent());
		waitForList(my, MyComepeteAdapter.class);
		click(my, R.id.delet_mater);
		waitForList(my, Compete_NoAdapter.class);
		// 陈桂芳's refused bid scrolled on to the bid whose matron is gone
		View reused = shown(my).getView(1, row(my, 0), null);
		// The expected text ends in "/" with nothing after it. The reused row must clear the name
		// left by 陈桂芳's row, while showing the new bid's order_no and the price ¥9900.
		assertEquals("JJ20261201002/¥9900/", text(reused, R.id.order_no) + "/" + text(reused, R.id.price_tv) + "/"
				+ text(reused, R.id.name_tv));
	}

	@Test
	public void memberWithoutAuctionsIsTold() throws Exception {
		// Member "2" owns none of the seed's auctions, so the list request comes back empty and
		// only a toast shows.
		logIn("2");
		open(MyCompeteActivity.class, new Intent());
		waitForToast("暂无竞价");
	}

	@Test
	public void chooseBiddersRefusePassAndPickForInterview() throws Exception {
		logIn("1");
		MyCompeteActivity my = open(MyCompeteActivity.class, new Intent());
		waitForList(my, MyComepeteAdapter.class);
		row(my, 0).findViewById(R.id.jujue_grabOrderBtn).performClick();
		SelectCompeteActivity select = follow(my, SelectCompeteActivity.class).get();
		waitForList(select, SelectCompeteAdapter.class);
		assertEquals("李玉梅", text(row(select, 1), R.id.name_tv));
		// Row 2 is bid 104 and row 1 is bid 103. Refusing stores status "4"; passing the interview
		// stores "2".
		row(select, 2).findViewById(R.id.grabOrderBtn).performClick();
		waitForToast("已拒绝");
		row(select, 1).findViewById(R.id.orderBtn).performClick();
		waitForToast("面试已通过");
		assertEquals("4", stored("competes", "104").get("status"));
		assertEquals("2", stored("competes", "103").get("status"));
		row(select, 0).findViewById(R.id.orderBtn).performClick();
		click(select, R.id.bookingBtn);
		Intent next = shadowOf(select).peekNextStartedActivity();
		assertEquals("2", next.getStringExtra("order_id"));
		// Only 102 is sent on. Row 0's orderBtn was the one tapped before booking, although row
		// 1's orderBtn was tapped earlier too.
		assertEquals("102", next.getStringExtra("competeId_str"));
	}

	@Test
	public void recycledBidderRowsDropTheHighlights() throws Exception {
		logIn("1");
		// Marks bid 104, shown in row 2, as refused before the screen loads, so its row is drawn
		// with the refusal highlight.
		stored("competes", "104").put("status", "4");
		SelectCompeteActivity select = open(SelectCompeteActivity.class, new Intent().putExtra("id", "2"));
		waitForList(select, SelectCompeteAdapter.class);
		int plain = color(row(select, 0), R.id.grabOrderBtn);
		// the refused bidder's row scrolled on to one not answered yet
		View reused = shown(select).getView(0, row(select, 2), null);
		// Rebinding the refused row's view to the unanswered row 0 must bring grabOrderBtn back to
		// the colour of a freshly built row.
		assertEquals(plain, color(reused, R.id.grabOrderBtn));
		// picked for an interview, then scrolled on to the next bidder
		reused.findViewById(R.id.orderBtn).performClick();
		// The tap highlights orderBtn on the reused view; rebinding that view to row 1 must drop
		// the highlight again.
		reused = shown(select).getView(1, reused, null);
		assertEquals(plain, color(reused, R.id.orderBtn));
	}

	private static int color(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	/** The bidders of the seed's open auction; the rows tapped 约面试, then on to the interview. */
	private Set_competeActivity interviewScreen(int... rows) throws Exception {
		// Opens the bidders of auction "2" directly, taps 约面试 on the given rows, and follows
		// bookingBtn to the interview screen. With no rows given, nothing is picked.
		SelectCompeteActivity select = open(SelectCompeteActivity.class, new Intent().putExtra("id", "2"));
		waitForList(select, SelectCompeteAdapter.class);
		for (int position : rows) {
			row(select, position).findViewById(R.id.orderBtn).performClick();
		}
		click(select, R.id.bookingBtn);
		return follow(select, Set_competeActivity.class).get();
	}

	@Test
	public void confirmInterviewWithDateAndRemark() throws Exception {
		logIn("1");
		Set_competeActivity set = interviewScreen(0, 2);
		// Waits until the screen's latest dialog has been dismissed before tapping.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		click(set, R.id.bookingBtn);
		waitForToast("请选择面试日期");
		click(set, R.id.RlTime);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.new_act_date_picker)).updateDate(2026, 11, 24);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-24", text(set.getWindow().getDecorView(), R.id.dateSelect));
		type(set, R.id.edt_beizhu, "上午十点");
		click(set, R.id.bookingBtn);
		waitForToast("确认面试成功");
		// Rows 0 and 2 were picked, which are bids 102 and 104; each must carry status "1", the
		// date and the remark.
		for (String id : new String[] { "102", "104" }) {
			Map<String, Object> c = stored("competes", id);
			assertEquals("1/20261224/上午十点", c.get("status") + "/" + c.get("interview_date") + "/" + c.get("remark"));
		}
	}

	@Test
	public void interviewWithoutBidderIsRefused() throws Exception {
		logIn("1");
		Set_competeActivity set = interviewScreen();
		// With no bidder picked, the interview screen shows the toast and finishes by itself.
		waitForToast("请选择面试月嫂");
		assertTrue(set.isFinishing());
	}
}
