package com.zaldero.MJmeihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbeza.bean.DataBean;
import com.jalbeza.ui.OrderActivity2;
import com.jalbeza.ui.OrderDetailActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in member "1" (the seed's orders are theirs), the tabs, and the lists of the order screens. */
public abstract class OrderTestBase extends AppTest {
	protected ShadowActivity.IntentForResult opened;

	/** Member 1 signed in, as the app's login leaves it. */
	protected Map<String, Object> logIn() {
		Map<String, Object> m = server.state().find("members", "id", "1");
		if (m == null) {
			m = new HashMap<String, Object>();
			m.put("id", "1");
			m.put("mobile", "13800138000");
			m.put("nickname", "小美");
			m.put("realname", "李小美");
			m.put("titlepic", "http://api.nursing.example/img/3.png");
			server.state().table("members").add(m);
		}
		m.put("token", "tk1");
		DataBean user = new DataBean();
		user.setId("1");
		user.setToken("tk1");
		user.setMobile((String) m.get("mobile"));
		user.setRealname((String) m.get("realname"));
		NursingApplication.userBean = user;
		NursingApplication.isLogin = true;
		return m;
	}

	protected MainActivity openTab(int tab) throws Exception {
		NursingApplication.isStart = true;
		setStatic(HomeFragment.class, "IsLoad", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The order detail opened from the 订单 tab: status tab (0: all), its row count, the row; the start is in opened. */
	protected OrderDetailActivity openDetail(MainActivity main, int tab, int n, int i) throws Exception {
		rows(main, R.id.orderList, 5);
		if (tab != 0) {
			main.findViewById(tab).performClick();
		}
		AutoRefreshListView list = rows(main, R.id.orderList, n);
		list.performItemClick(row(list, i), i + 1, 0);
		opened = shadowOf(main).getNextStartedActivityForResult();
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(opened.intent)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.TvOrderNo).length() > 0;
			}
		});
		return detail;
	}

	/** 我的 → one of the order rows → the order list. */
	protected OrderActivity2 myOrders(int rowId) throws Exception {
		MainActivity main = openTab(R.id.tab_me);
		main.findViewById(rowId).performClick();
		return follow(main, OrderActivity2.class).get();
	}

	/** The list once it is loaded and shows n rows (header and footer aside). */
	protected static AutoRefreshListView rows(Activity a, int id, final int n) throws Exception {
		final AutoRefreshListView list = (AutoRefreshListView) a.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog loading = ShadowDialog.getLatestDialog();
				return (loading == null || !loading.isShowing()) && list.getAdapter() != null && list.getCount() - 2 == n;
			}
		});
		return list;
	}

	/** Row i's view (from 0), on a screen tall enough for every row. */
	protected static View row(AutoRefreshListView list, int i) {
		layOut(list);
		return list.getChildAt(i + 1);
	}

	private static void layOut(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
	}

	protected static void pullDown(AutoRefreshListView list) {
		layOut(list);
		drag(list, 10, 600);
	}

	/** The user scrolls to the end of the list. */
	protected static void pullUp(AutoRefreshListView list) {
		layOut(list);
		scrollAndStop(list);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void waitText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}
}
