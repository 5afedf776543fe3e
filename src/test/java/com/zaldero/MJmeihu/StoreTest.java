/*
 * Tests the points store on MainActivity's 商城 tab. A member and addresses are written to the test
 * server, the app's static login state is set to match, and the goods grid is awaited with three
 * goods. The tests cover the score display and its refresh, a good withdrawn meanwhile, a visitor
 * being sent to login, and an exchange for points to the default address or to a newly chosen one.
 * They also cover refusals for a missing address or too few points, a good that needs cash paid on
 * Payment_Activity, paged exchange records, and the score rules page fetched over HTTP.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalbeza.bean.DataBean;
import com.jalbeza.ui.AddressActivity;
import com.jalbeza.ui.Exchange_RecordActivity;
import com.jalbeza.ui.Payment_Activity;
import com.jalbeza.ui.Score_RuleActivity;
import com.jalbeza.ui.Score_StoreDetailActivity;
import com.jalbeza.ui.StoreConvertActivity;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.wxapi.WXPayEntryActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StoreTest extends AppTest {
	/**
	 * The same map is in the members table, so putting a score here changes what the server
	 * returns, and reading it shows what the server deducted.
	 */
	private Map<String, Object> member;

	/** A member with the score, logged in as the app's login() does. */
	private void logIn(String score) {
		// As in the points tests, the server row and NursingApplication.userBean share id 1 and
		// token t1.
		member = new HashMap<String, Object>();
		member.put("id", "1");
		member.put("token", "t1");
		member.put("score", score);
		server.state().table("members").add(member);
		NursingApplication.userBean = new DataBean();
		NursingApplication.userBean.setId("1");
		NursingApplication.userBean.setToken("t1");
		NursingApplication.isLogin = true;
	}

	private void address(String id, String master) {
		Map<String, Object> a = new HashMap<String, Object>();
		a.put("id", id);
		a.put("member_id", "1");
		// The id is built into the mobile and the address text, so address 1 reads 上海市徐汇区1号. A
		// master of "1" marks the address the convert screen shows.
		a.put("mobile", "1380013800" + id);
		a.put("address", "上海市徐汇区" + id + "号");
		a.put("master", master);
		server.state().table("addresses").add(a);
	}

	/** MainActivity on its 商城 tab, the goods loaded. */
	private MainActivity openStore() throws Exception {
		NursingApplication.isStart = true;
		setStatic(HomeFragment.class, "IsLoad", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_store);
		shadowOf(Looper.getMainLooper()).idle();
		final GridView grid = grid(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The seeded store has three goods. getChildCount() > 1 makes sure the cells the
				// tests click have been laid out.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 3 && grid.getChildCount() > 1;
			}
		});
		return main;
	}

	private static GridView grid(MainActivity main) {
		// The grid is the refreshable view inside the pull-to-refresh wrapper.
		return ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid_store)).getRefreshableView();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	/** The convert screen for the goods whose 兑换 button is at the position, loaded. */
	private StoreConvertActivity exchange(MainActivity main, int position) throws Exception {
		grid(main).getChildAt(position).findViewById(R.id.duihuan_btn_item).performClick();
		final StoreConvertActivity convert = follow(main, StoreConvertActivity.class).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The intro text is filled only after the convert screen's load, so a non-empty
				// intro means it has loaded.
				return text(convert, R.id.jifenintro_tv).length() > 0;
			}
		});
		return convert;
	}

	@Test
	public void storeTabShowsGoodsAndScoreAndRefreshes() throws Exception {
		logIn("500");
		final MainActivity main = openStore();
		assertEquals("500", text(main, R.id.store_score_tv));
		assertEquals("婴儿纯棉口水巾", ((TextView) grid(main).getChildAt(0).findViewById(R.id.jifen_title_tv)).getText());
		member.put("score", "510");
		// The new 510 shows only after a 300-pixel downward drag refreshes the grid.
		drag(grid(main), 5, 300);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.store_score_tv).equals("510");
			}
		});
		// a good withdrawn meanwhile: its detail says so
		server.state().table("goods").remove(1);
		// The grid still shows the removed good at position 1, and the detail opens with its id 2.
		// The server no longer has it.
		grid(main).performItemClick(grid(main).getChildAt(1), 1, 1);
		Score_StoreDetailActivity detail = follow(main, Score_StoreDetailActivity.class).get();
		assertEquals("2", detail.getIntent().getStringExtra("list_id"));
		waitForToast("商品不存在");
		// with no detail shown, 兑换 opens nothing
		detail.findViewById(R.id.store_score_btn).performClick();
		// With no good loaded, the 兑换 button starts no activity.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void visitorSeesTheGoodsAndIsSentToLogin() throws Exception {
		MainActivity main = openStore();
		// A visitor's score shows as 0.
		assertEquals("0", text(main, R.id.store_score_tv));
		grid(main).getChildAt(0).findViewById(R.id.duihuan_btn_item).performClick();
		assertEquals(".LoginActivity", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void detailExchangesForPointsToThePickedAddress() throws Exception {
		logIn("500");
		// Address 1 is the default, so the convert screen first shows it.
		address("1", "1");
		address("2", "0");
		MainActivity main = openStore();
		grid(main).performItemClick(grid(main).getChildAt(0), 0, 0);
		final Score_StoreDetailActivity detail = follow(main, Score_StoreDetailActivity.class).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail price is 200 points; exchanging it from 500 leaves 300.
				return text(detail, R.id.detail_score_tv).equals("200");
			}
		});
		assertEquals("婴儿纯棉口水巾", text(detail, R.id.score_store_title_tv));
		detail.findViewById(R.id.store_score_btn).performClick();
		ActivityController<StoreConvertActivity> controller = follow(detail, StoreConvertActivity.class);
		final StoreConvertActivity convert = controller.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(convert, R.id.jifen_address).equals("上海市徐汇区1号");
			}
		});
		assertTrue(text(convert, R.id.jifenintro_tv).contains("您将使用200积分兑换 婴儿纯棉口水巾"));
		// 修改地址: AddressActivity makes address 2 the default, and the screen reloads on return
		convert.findViewById(R.id.change_address_btn).performClick();
		assertEquals(AddressActivity.class.getName(), shadowOf(convert).getNextStartedActivity().getComponent().getClassName());
		server.state().table("addresses").get(0).put("master", "0");
		server.state().table("addresses").get(1).put("master", "1");
		// AddressActivity is not run. The test swaps the default on the server and cycles the
		// convert screen through restart, and the screen reloads the address on that return.
		controller.pause().stop().restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(convert, R.id.jifen_address).equals("上海市徐汇区2号");
			}
		});
		convert.findViewById(R.id.zhifu_store_btn).performClick();
		// The exchange finishes by showing a dialog with the order number, so the test waits for
		// it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_order_no) != null;
			}
		});
		List<Map<String, Object>> exchanges = server.state().table("exchanges");
		assertEquals(1, exchanges.size());
		// The exchange uses the address chosen last, and the member's score drops by 200 to 300.
		assertEquals("2", exchanges.get(0).get("address_id"));
		assertEquals("300", member.get("score"));
		assertEquals("订单流水号：" + exchanges.get(0).get("order_no"),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_no)).getText().toString());
	}

	@Test
	public void exchangeIsRefusedWithoutAddressOrPoints() throws Exception {
		// 100 points is less than the first good's 200.
		logIn("100");
		MainActivity main = openStore();
		StoreConvertActivity convert = exchange(main, 0);
		convert.findViewById(R.id.zhifu_store_btn).performClick();
		waitForToast("请选择收货地址");
		address("1", "1");
		// The address is loaded when the convert screen opens, so the screen is opened again after
		// the address is added. The refusal then comes from the points check.
		convert = exchange(main, 0);
		convert.findViewById(R.id.zhifu_store_btn).performClick();
		waitForToast("积分不足");
		// Neither refusal stores an exchange or takes points.
		assertEquals(0, server.state().table("exchanges").size());
		assertEquals("100", member.get("score"));
	}

	/** 支付 on the convert screen: the payment screen that its action reaches, started for 4300. */
	private static Payment_Activity openPayment(StoreConvertActivity convert) {
		convert.findViewById(R.id.zhifu_store_btn).performClick();
		// The entry is only peeked, so follow can still take it to build the screen. The custom
		// action must resolve to Payment_Activity.
		ShadowActivity.IntentForResult pay = shadowOf(convert).peekNextStartedActivityForResult();
		assertEquals(4300, pay.requestCode);
		assertEquals(".TechiPayment_storeActivity", pay.intent.getAction());
		assertEquals(Payment_Activity.class.getName(), convert.getPackageManager().resolveActivity(pay.intent, 0).activityInfo.name);
		return follow(convert, Payment_Activity.class).get();
	}

	@Test
	public void pointsPlusCashArePaidOnThePaymentScreen() throws Exception {
		// The second good costs 800 points plus 20 yuan, so only the 20 goes to the payment
		// screen.
		logIn("1000");
		address("1", "1");
		MainActivity main = openStore();
		StoreConvertActivity convert = exchange(main, 1);
		assertTrue(text(convert, R.id.jifenintro_tv).contains("您将使用800积分加上20元兑换"));
		Payment_Activity payment = openPayment(convert);
		assertEquals("20元", text(payment, R.id.pay_money_text));
		assertFalse(payment.mProgressDialog.isShowing());
		pay(payment, R.id.RlWx);
		waitForToast("支付失败!");
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		// The failed payment leaves a 20 charge but no exchange and no score log, and the 1000
		// points stay.
		assertEquals("20", server.state().table("charges").get(0).get("amount"));
		assertEquals(0, server.state().table("exchanges").size());
		assertEquals(0, server.state().table("score_logs").size());
		assertEquals("1000", member.get("score"));
		// 支付 again, and this time the payment goes through
		final Payment_Activity again = openPayment(convert);
		WXPayEntryActivity.answerForTest("success");
		pay(again, R.id.Rl_Alpay);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// Success deducts 800: 1000 - 800 = 200. The exchange is for goods 2 to address 1, and its
		// log records 800.
		assertEquals("200", member.get("score"));
		List<Map<String, Object>> exchanges = server.state().table("exchanges");
		assertEquals(1, exchanges.size());
		assertEquals("2", exchanges.get(0).get("goods_id"));
		assertEquals("1", exchanges.get(0).get("address_id"));
		assertEquals("800", server.state().table("score_logs").get(0).get("score"));
	}

	@Test
	public void exchangeRecordsComeAPageAtATime() throws Exception {
		logIn("0");
		// Twelve records, 兑换1 to 兑换12, all with the same time. The list shows 兑换12 first.
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> e = new HashMap<String, Object>();
			e.put("member_id", "1");
			e.put("title", "兑换" + i);
			e.put("score", "-200");
			e.put("order_no", "S" + i);
			e.put("create_time", "1767225600");
			server.state().table("exchanges").add(e);
		}
		MainActivity main = openStore();
		main.findViewById(R.id.exchange_record_btn).performClick();
		Exchange_RecordActivity records = follow(main, Exchange_RecordActivity.class).get();
		final AutoRefreshListView list = (AutoRefreshListView) records.findViewById(R.id.integraal_detail_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first page has ten rows plus two extra rows, giving 12. After the next page
				// loads the count is 14.
				return list.getAdapter() != null && list.getAdapter().getCount() == 12;
			}
		});
		assertEquals("兑换12", ((TextView) list.getChildAt(1).findViewById(R.id.integral_tv)).getText());
		assertEquals("订单编号：S12", ((TextView) list.getChildAt(1).findViewById(R.id.balance_tv)).getText());
		list.setSelection(10);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				scrollAndStop(list);
				return list.getAdapter().getCount() == 14;
			}
		});
		// Scrolling at the end again gets no more data and shows 无更多数据.
		list.setSelection(12);
		shadowOf(Looper.getMainLooper()).idle();
		scrollAndStop(list);
		waitForToast("无更多数据");
	}

	@Test
	public void scoreRulesPageIsServed() throws Exception {
		MainActivity main = openStore();
		main.findViewById(R.id.jifen_store_tv).performClick();
		Score_RuleActivity rules = follow(main, Score_RuleActivity.class).get();
		String url = shadowOf((WebView) rules.findViewById(R.id.WVH5)).getLastLoadedUrl();
		// The page URL the WebView loaded is fetched directly. It must answer 200 with HTML whose
		// title is 积分规则. The \A delimiter makes Scanner read the whole stream as one token.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType().startsWith("text/html"));
		InputStream in = c.getInputStream();
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>积分规则</title>"));
		in.close();
		// the page's script calls the bridge, which answers on the screen
		callBridge((WebView) rules.findViewById(R.id.WVH5), "showToast", "已读");
		waitForToast("已读");
		// As on the article pages, the bridge call must leave javascript:init('abc') as the last
		// loaded URL.
		assertEquals("javascript:init('abc')", shadowOf((WebView) rules.findViewById(R.id.WVH5)).getLastLoadedUrl());
	}
}
