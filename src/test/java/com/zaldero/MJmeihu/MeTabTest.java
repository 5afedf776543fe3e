/*
 * Drives MainActivity's 我的 tab. `meTab` builds main with `isStart` and `HomeFragment.IsLoad` set
 * and checks `tab_me`. `loadedMeTab` also waits until the shown name equals the member's mobile.
 * Login, reading shown text and typing come from AccountTest's static helpers. The tests cover the
 * login request and the member that follows, a pull-down refresh of the counters, a sign-in that
 * scores only once, the order-status extras, taps made while the server is down, profile edits
 * including an avatar pick and crop that are read back from preferences, and the due date.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AccountTest.logIn;
import static com.zaldero.MJmeihu.AccountTest.shown;
import static com.zaldero.MJmeihu.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.jalbeza.GDMap.TimeUtil;
import com.jalbeza.ui.Born_TimeActivity;
import com.jalbeza.ui.LoginActivity;
import com.jalbeza.ui.OrderActivity;
import com.jalbeza.ui.Personal_DataActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: member info and counters, sign-in, and the profile and due date it opens. */
public class MeTabTest extends AppTest {
	private static final String MOBILE = "13600136000";

	/** MainActivity on its 我的 tab. */
	static MainActivity meTab() throws Exception {
		NursingApplication.isStart = true;
		// `IsLoad` true keeps the home tab from loading, so only 我的 talks to the server.
		setStatic(HomeFragment.class, "IsLoad", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
		tabs.check(R.id.tab_me);
		// Idling runs the work posted by the tab switch.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 我的 once it shows the logged-in member's name. */
	static MainActivity loadedMeTab(final String mobile) throws Exception {
		final MainActivity main = meTab();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mobile.equals(shown(main, R.id.TvUserName));
			}
		});
		return main;
	}


	private static void waitShown(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(shown(a, id));
			}
		});
	}

	@Test
	public void loggedOutTheTabAsksForLoginThenShowsTheMemberAndSignsIn() throws Exception {
		final MainActivity main = meTab();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeking leaves the intent in place; the `get` call below then takes it.
				return shadowOf(main).peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The member is logged in on the server and in the app before the login result goes back,
		// so main's reload finds them.
		logIn(server, MOBILE);
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		waitShown(main, R.id.TvUserName, MOBILE);
		assertEquals("0", shown(main, R.id.concernCount));

		// a pull-down shows what changed on the server
		String id = NursingApplication.userBean.getId();
		// A service favourite for this member, added on the server. The pull-down below must lift
		// the counter from 0 to 1.
		Map<String, Object> fav = new HashMap<String, Object>();
		fav.put("member_id", id);
		fav.put("service_id", "1");
		server.state().table("service_favs").add(fav);
		drag(main.findViewById(R.id.downScrollview), 10, 410);
		waitShown(main, R.id.concernCount, "1");

		// The first sign-in gives 5 points, shown both in the toast and in the points field, and
		// stored as the member's score.
		main.findViewById(R.id.sign_img).performClick();
		waitForToast("签到成功，获得积分5");
		waitShown(main, R.id.integral_tv, "5");
		assertEquals("5", server.state().find("members", "id", id).get("score"));
		ShadowToast.reset();
		main.findViewById(R.id.sign_img).performClick();
		// The second sign-in gets half a second and an idle to report anything. No toast appears
		// and the score stays "5".
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("5", server.state().find("members", "id", id).get("score"));

		// 服务中, 退款 and 全部订单 open the order list on those tabs
		main.findViewById(R.id.RlServering).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("2", orders.getStringExtra("OrderStatus"));
		main.findViewById(R.id.RlBackOrder).performClick();
		assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("OrderStatus"));
		main.findViewById(R.id.RlAllOrder).performClick();
		orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("0", orders.getStringExtra("OrderStatus"));
	}

	@Test
	public void beforeTheMemberLoadsItsRowsDoNotCrash() throws Exception {
		// With the server down, the member never loads, and taps on these rows must not crash.
		server.stop();
		MainActivity main = meTab();
		waitForToast("网络问题!请求失败");
		main.findViewById(R.id.sign_img).performClick();
		main.findViewById(R.id.day_read_rl).performClick();
		main.findViewById(R.id.RlMobile).performClick();
		// The first activity started by these taps is the points screen, by action, with no
		// "Integral" extra.
		Intent points = shadowOf(main).getNextStartedActivity();
		assertEquals(".MyIntegralActivity", points.getAction());
		assertNull(points.getStringExtra("Integral"));
	}

	/** Opens the row for editing, types the text and touches outside, which saves it. */
	private static void edit(Personal_DataActivity p, int row, int field, String value) {
		// Opens the row, types the value, focuses the field, then sends ACTION_DOWN at (-5, -5).
		// That point lies outside every view, and the screen treats it as leaving the field, which
		// saves it. The same time `t` serves as both down time and event time.
		p.findViewById(row).performClick();
		text(p, field, value);
		shadowOf(p).setCurrentFocus(p.findViewById(field));
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -5, -5, 0));
	}

	@Test
	public void profileEditsReachTheServerAndSurviveARestart() throws Exception {
		logIn(server, MOBILE);
		MainActivity main = loadedMeTab(MOBILE);
		main.findViewById(R.id.personal_data).performClick();
		final Personal_DataActivity p = follow(main, Personal_DataActivity.class).get();
		final Map<String, Object> member = server.state().find("members", "mobile", MOBILE);

		// Each edit waits for its display text. The server then holds the values under `title`,
		// `realname` and `intro`, and the man button sets `sex` to "1".
		edit(p, R.id.nickname_linea, R.id.ETAliasName, "小美");
		waitShown(p, R.id.nickname_text, "小美");
		edit(p, R.id.realname_linea, R.id.realName_edt, "王美丽");
		waitShown(p, R.id.realname_text, "王美丽");
		edit(p, R.id.sign_linea, R.id.sign_edt, "宝宝健康");
		waitShown(p, R.id.sign_text, "宝宝健康");
		p.findViewById(R.id.man).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(member.get("sex"));
			}
		});
		assertEquals("小美", member.get("title"));
		assertEquals("王美丽", member.get("realname"));
		assertEquals("宝宝健康", member.get("intro"));

		// avatar: pick, crop, upload
		p.findViewById(R.id.imgUserHead).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		Uri image = Uri.parse("content://gallery.example/images/1");
		shadowOf(p.getContentResolver()).setCursor(image, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return "/sdcard/DCIM/1.jpg";
			}

			public void close() {
			}
		});
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return member.get("titlepic_size") != null;
			}
		});

		// a restart reads the user back from the preferences
		((NursingApplication) RuntimeEnvironment.getApplication()).getUser_2();
		assertEquals("小美", NursingApplication.userBean.getTitle());
		assertEquals("王美丽", NursingApplication.userBean.getRealname());
		assertEquals("宝宝健康", NursingApplication.userBean.getIntro());
		assertEquals("1", NursingApplication.userBean.getSex());
	}

	@Test
	public void dueDateIsSetFromTheTabAndKeptAsTheServerReadsIt() throws Exception {
		logIn(server, MOBILE);
		MainActivity main = loadedMeTab(MOBILE);
		main.findViewById(R.id.day_read_rl).performClick();
		final Born_TimeActivity born = follow(main, Born_TimeActivity.class).get();
		DatePicker picker = (DatePicker) born.findViewById(R.id.new_act_date_picker);
		// Confirming with the picker's initial date is refused with the error toast.
		born.findViewById(R.id.yesButton).performClick();
		assertEquals("预产期时间设定错误，请重新选择时间", ShadowToast.getTextOfLatestToast());

		// A date 100 days ahead is accepted. The server and `userBean` both hold
		// `TimeUtil.getTime_Ti` of that date in yyyy-MM-dd form, and the screen then starts
		// `.DayReadActivity`.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 100);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		born.findViewById(R.id.yesButton).performClick();
		waitForToast("预产期设定成功");
		String time = TimeUtil.getTime_Ti(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
		assertEquals(time, server.state().find("members", "mobile", MOBILE).get("born_time"));
		assertEquals(time, NursingApplication.userBean.getBorn_time());
		assertEquals(".DayReadActivity", shadowOf(born).getNextStartedActivity().getAction());
	}
}
