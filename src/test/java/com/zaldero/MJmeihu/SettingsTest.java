/*
 * Tests the settings screen, reached from MainActivity's Me tab after logging in with one mobile
 * number through the AccountTest and MeTabTest helpers. It covers the version check against the
 * server's newest version, the about, promise, disclaimer and contract pages, feedback checks and
 * storage, and logging out. Logging out must clear the saved login prefs and the static user,
 * start LoginActivity, and make a pull on the Me tab ask for login. main is kept in a field
 * because the contract row and the logout pull act on the main screen, not on settings.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AccountTest.logIn;
import static com.zaldero.MJmeihu.AccountTest.shown;
import static com.zaldero.MJmeihu.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalbeza.ui.AboutNursingActivity;
import com.jalbeza.ui.DutyActivity;
import com.jalbeza.ui.FeedBackActivity;
import com.jalbeza.ui.LoginActivity;
import com.jalbeza.ui.PromiseActivity;
import com.jalbeza.ui.Service_ContractActivity;
import com.jalbeza.ui.SettingActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 我的 → settings: version check, the static pages, feedback, log out. */
public class SettingsTest extends AppTest {
	private static final String MOBILE = "13500135000";
	private MainActivity main;

	/**
	 * Logs in on the server, loads the Me tab and opens settings from it. Each call builds a new
	 * MainActivity and stores it in main.
	 */
	private SettingActivity settings() throws Exception {
		logIn(server, MOBILE);
		main = MeTabTest.loadedMeTab(MOBILE);
		main.findViewById(R.id.settingBtn).performClick();
		return follow(main, SettingActivity.class).get();
	}

	private static String title(Activity a) {
		return shown(a, R.id.title_text);
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.RlUpdate).performClick();
		// The about page shows version 1.0(1), so with the server's default the check reports no
		// update. Raising newestVersion to 2 makes the next check offer one.
		waitForToast("已是最新版本");
		server.state().newestVersion = 2;
		settings.findViewById(R.id.RlUpdate).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The offer arrives asynchronously, so the latest alert is polled until its
				// message matches.
				AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
				return offer != null && "检测到新版本，请及时更新".equals(shadowOf(offer).getMessage().toString());
			}
		});
	}

	@Test
	public void aboutPromiseDisclaimerAndContractOpen() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.RlAboutMe).performClick();
		assertEquals("1.0(1)", shown(follow(settings, AboutNursingActivity.class).get(), R.id.code));
		settings.findViewById(R.id.RlPromise).performClick();
		assertEquals("服务承诺", title(follow(settings, PromiseActivity.class).get()));
		settings.findViewById(R.id.RlWaiver).performClick();
		assertEquals("责任免除", title(follow(settings, DutyActivity.class).get()));
		// The contract row is on the Me tab, so it is clicked on main.
		main.findViewById(R.id.service_con_Rl).performClick();
		assertEquals("服务合同", title(follow(main, Service_ContractActivity.class).get()));
	}

	@Test
	public void feedbackIsChecked_thenKept() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.submit_rlayout).performClick();
		FeedBackActivity feedback = follow(settings, FeedBackActivity.class).get();
		// Checks run in order: an empty form fails on the mobile number first, then on the missing
		// content.
		feedback.findViewById(R.id.submit_btn).performClick();
		waitForToast("手机号格式不正确");
		text(feedback, R.id.Mobile_edt, MOBILE);
		feedback.findViewById(R.id.submit_btn).performClick();
		waitForToast("请输入你要提交的内容");
		text(feedback, R.id.Mes_edt, "月嫂很专业");
		feedback.findViewById(R.id.submit_btn).performClick();
		waitForToast("提交成功，感谢您的反馈");
		assertTrue(feedback.isFinishing());
		// The server stores the number under mb and the text under mes.
		Map<String, Object> message = server.state().table("messages").get(0);
		assertEquals(MOBILE, message.get("mb"));
		assertEquals("月嫂很专业", message.get("mes"));
	}

	@Test
	public void logOutClearsTheUserAndTheTabAsksForLogin() throws Exception {
		SettingActivity settings = settings();
		SharedPreferences prefs = settings.getSharedPreferences("login", Context.MODE_PRIVATE);
		prefs.edit().putString("intro", "宝宝健康").commit(); // a signature saved on the profile
		settings.findViewById(R.id.outLogin).performClick();
		// The confirm button performs the logout, and idling the main looper runs the work it
		// posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default true means this only passes if IsLogin was written as false. Likewise the
		// null defaults below prove that token and intro were written as empty strings.
		assertFalse(prefs.getBoolean("IsLogin", true));
		assertEquals("", prefs.getString("token", null));
		assertEquals("", prefs.getString("intro", null));
		assertFalse(NursingApplication.isLogin);
		assertEquals("", NursingApplication.userBean.getId());
		assertEquals("", NursingApplication.userBean.getIntro());
		assertEquals(".LoginActivity", shadowOf(settings).getNextStartedActivity().getAction());

		// A 400-pixel downward drag on the Me tab's scroll view.
		drag(main.findViewById(R.id.downScrollview), 10, 410);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
				// Started intents without a component, such as action-only ones, are skipped until
				// one names a class, and that class must be LoginActivity.
				while (next != null && next.intent.getComponent() == null) {
					next = shadowOf(main).getNextStartedActivityForResult();
				}
				return next != null && LoginActivity.class.getName().equals(next.intent.getComponent().getClassName());
			}
		});
	}
}
