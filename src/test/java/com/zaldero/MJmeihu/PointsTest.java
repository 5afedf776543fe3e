/*
 * Tests the points history that opens from my points. A member and score_logs rows are written
 * straight to the test server, and the app's static login state is set to match.
 * MyIntegralActivity is opened with the score as an extra, and one of its rows is clicked to reach
 * IntegralDetailActivity. Its AutoRefreshListView is kept in list so the wait and text helpers can
 * read the first data row. The tests cover ten-row paging, the expense filter, pull-to-refresh and
 * the toast shown when there are no expenses.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalbeza.bean.DataBean;
import com.jalbeza.ui.IntegralDetailActivity;
import com.jalbeza.ui.MyIntegralActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PointsTest extends AppTest {
	/**
	 * This is the same map that sits in the server's members table, so a test changes the served
	 * score by putting into it.
	 */
	private Map<String, Object> member;
	private AutoRefreshListView list;

	/** A member with the score, logged in as the app's login() does. */
	private void logIn(String score) {
		member = new HashMap<String, Object>();
		member.put("id", "1");
		member.put("token", "t1");
		member.put("score", score);
		server.state().table("members").add(member);
		// The server row and NursingApplication.userBean carry the same id and token, so the app's
		// requests match this member.
		NursingApplication.userBean = new DataBean();
		NursingApplication.userBean.setId("1");
		NursingApplication.userBean.setToken("t1");
		NursingApplication.isLogin = true;
	}

	/** A score_logs row as the daily sign-in (type "1") or an exchange (type "2") writes it. */
	private void log(String type, String score, String title) {
		Map<String, Object> l = new HashMap<String, Object>();
		l.put("member_id", "1");
		l.put("score", score);
		l.put("type", type);
		l.put("title", title);
		// Every log gets the same timestamp.
		l.put("create_time", "1767225600");
		server.state().table("score_logs").add(l);
	}

	/** My points as MeFragment's 积分 row opens it, then the row clicked. */
	private IntegralDetailActivity openHistory(String score, int row) {
		Intent intent = new Intent(".MyIntegralActivity").putExtra("Integral", score);
		MyIntegralActivity mine = Robolectric.buildActivity(MyIntegralActivity.class, intent).setup().get();
		// The score passed in the Integral extra must appear on the screen.
		assertEquals(score, ((TextView) mine.findViewById(R.id.integral_tv)).getText().toString());
		mine.findViewById(row).performClick();
		IntegralDetailActivity history = follow(mine, IntegralDetailActivity.class).get();
		list = (AutoRefreshListView) history.findViewById(R.id.integraal_detail_list);
		return history;
	}

	private void waitForRows(final int rows, final String firstBalance) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes two extra rows besides the data rows, hence rows + 2. Data
				// starts at child 1, so getChildCount() > 1 is checked first, and the && keeps
				// text() from running until that child exists.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2 && list.getChildCount() > 1
						&& text(R.id.balance_tv).equals(firstBalance);
			}
		});
	}

	private String text(int id) {
		return ((TextView) list.getChildAt(1).findViewById(id)).getText().toString();
	}

	@Test
	public void historyShowsSignInsAndExchangesPagedAndRefreshed() throws Exception {
		logIn("310");
		log("2", "200", "兑换婴儿纯棉口水巾");
		// Twelve logs in all: one exchange and eleven sign-ins. The first page shows ten rows.
		for (int i = 0; i < 11; i++) {
			log("1", "10", "每日签到");
		}
		IntegralDetailActivity history = openHistory("310", R.id.add_integral_rl);
		waitForRows(10, "余额：310");
		assertEquals("每日签到", text(R.id.integral_tv));
		assertEquals("+10", text(R.id.integral_detail_tv));
		// Selecting row 10 and scrolling loads the next page. The scroll is repeated on every poll
		// until the count reaches 13.
		list.setSelection(10);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				scrollAndStop(list);
				return list.getAdapter().getCount() == 13;
			}
		});
		// A further scroll past the end gets no data and shows 无更多数据.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		scrollAndStop(list);
		waitForToast("无更多数据");

		history.findViewById(R.id.integral_expend).performClick();
		// The expense tab lists only the 200-point exchange, shown as -200 with balance 200.
		waitForRows(1, "余额：200");
		assertEquals("-200", text(R.id.integral_detail_tv));
		history.findViewById(R.id.integral_all).performClick();
		waitForRows(10, "余额：310");

		// a sign-in meanwhile: pulling the list down shows it
		member.put("score", "320");
		// The member's score and a new log change on the server only. The list shows 320 only
		// after the 300-pixel downward drag refreshes it.
		log("1", "10", "每日签到");
		drag(list, 5, 300);
		waitForRows(10, "余额：320");
	}

	@Test
	public void noExpenseIsSaid() throws Exception {
		logIn("10");
		// The only log is a sign-in, so the expense row at cut_integral_rl has nothing to list.
		log("1", "10", "每日签到");
		openHistory("10", R.id.cut_integral_rl);
		waitForToast("暂无积分记录");
	}
}
