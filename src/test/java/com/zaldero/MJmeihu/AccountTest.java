/*
 * Drives the login, registration, password-reset and phone-binding screens in Robolectric against
 * StubServer, reading SMS codes and member rows from its state. Screens started from the login
 * screen are built from a copy of the started Intent. Their results are passed back with
 * receiveResult, so the login screen's handling of them is exercised too. Screen actions finish
 * asynchronously, so each step waits with waitFor or waitForToast before asserting.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbeza.bean.WXInfoBean;
import com.jalbeza.ui.BindMobileActivity;
import com.jalbeza.ui.LoginActivity;
import com.jalbeza.ui.RegisteredActivity;
import com.jalbeza.ui.SeekPasswordActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Register, reset a forgotten password, bind a phone after a WeChat sign-in. */
public class AccountTest extends AppTest {
	private static final String MOBILE = "13900139000";
	private Intent started;

	/** Logs in through the SMS login screen (the code is the one the stand-in holds). */
	static void logIn(StubServer server, String mobile) throws Exception {
		// Seeding the code lets the login succeed without a send-code request. Logging in also
		// leaves a member with this number on the server.
		server.state().smsCodes.put(mobile, "1234");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.MessageUserMobile, mobile);
		text(login, R.id.messageVerificationCode, "1234");
		login.findViewById(R.id.messageLoginBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Asks for a code for the mobile and types it in. */
	private void code(Activity a, final String mobile) throws Exception {
		text(a, R.id.UserMobile, mobile);
		// Dropping any old code makes the wait below end only once this request has stored a new
		// one, not on a code logIn seeded earlier.
		server.state().smsCodes.remove(mobile);
		a.findViewById(R.id.VerificationCodeBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.state().smsCode(mobile) != null;
			}
		});
		text(a, R.id.VerificationCode, server.state().smsCode(mobile));
	}

	/** Opens the screen the login screen starts with the button, which must answer 2600. */
	private <T extends Activity> T fromLogin(LoginActivity login, int button, Class<T> type) {
		login.findViewById(button).performClick();
		// peek leaves the request queued, so reading it twice sees the same request.
		assertEquals(2600, shadowOf(login).peekNextStartedActivityForResult().requestCode);
		started = shadowOf(login).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(type, new Intent(started)).setup().get();
	}

	private void passwords(Activity a, String password, String again) {
		text(a, R.id.Password, password);
		text(a, R.id.AgainPassword, again);
	}

	private void finishInto(final Activity a, LoginActivity login) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// Hands the finished screen's result code and Intent back to the login screen as the
		// answer to started.
		shadowOf(login).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	@Test
	public void registerReturnsTheNewAccountToTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisteredActivity reg = fromLogin(login, R.id.registeredBtn, RegisteredActivity.class);
		code(reg, MOBILE);
		passwords(reg, "secret1", "secret1");
		((CheckBox) reg.findViewById(R.id.IsAgree)).setChecked(true);
		reg.findViewById(R.id.registeredBtn).performClick();
		finishInto(reg, login);
		// The login screen puts the new password into its code field, so both fields check what
		// registration sent back.
		assertEquals(MOBILE, shown(login, R.id.MessageUserMobile));
		assertEquals("secret1", shown(login, R.id.messageVerificationCode));
		assertEquals("secret1", server.state().find("members", "mobile", MOBILE).get("password"));
	}

	@Test
	public void registerRefusesATakenNumberABadCodeAndUnfitInput() throws Exception {
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		text(reg, R.id.UserMobile, MOBILE);
		// The refusals come in this order: password mismatch, the agreement box, the code, then a
		// number already in use.
		passwords(reg, "a", "b");
		reg.findViewById(R.id.registeredBtn).performClick();
		waitForToast("2次密码不匹配");
		passwords(reg, "a", "a");
		reg.findViewById(R.id.registeredBtn).performClick();
		waitForToast("请先阅读注册服务条款");
		((CheckBox) reg.findViewById(R.id.IsAgree)).setChecked(true);
		text(reg, R.id.VerificationCode, "0");
		reg.findViewById(R.id.registeredBtn).performClick();
		waitForToast("验证码错误");
		// Logging in first creates the member, so the last attempt, made with a proper code,
		// reaches the number-in-use check.
		logIn(server, MOBILE);
		code(reg, MOBILE);
		reg.findViewById(R.id.registeredBtn).performClick();
		waitForToast("该手机号已注册");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
		// The member must exist for the reset to go through.
		logIn(server, MOBILE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SeekPasswordActivity seek = fromLogin(login, R.id.seekPasswordBtn, SeekPasswordActivity.class);
		// A number with no member is refused first; code runs again so the real number's code is
		// the one typed.
		code(seek, "13700137000");
		passwords(seek, "new1", "new1");
		seek.findViewById(R.id.seekBtn).performClick();
		waitForToast("该手机号未注册");
		code(seek, MOBILE);
		seek.findViewById(R.id.seekBtn).performClick();
		finishInto(seek, login);
		assertEquals("new1", server.state().find("members", "mobile", MOBILE).get("password"));
		assertEquals(MOBILE, shown(login, R.id.MessageUserMobile));
	}

	@Test
	public void weChatSignInBindsThePhoneAndLogsIn() throws Exception {
		WXInfoBean wx = new WXInfoBean();
		wx.setNickname("微信妈妈");
		wx.setHeadimgurl("http://api.nursing.example/img/2.png");
		wx.setSex("0");
		wx.setUnionid("union-1");
		// The bind screen reads the WeChat profile from the wxInfoBean extra.
		final BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class,
				new Intent(".BindMobileActivity").putExtra("wxInfoBean", wx)).setup().get();
		code(bind, MOBILE);
		// Overwrites the valid code to check the refusal; code then fetches a fresh one.
		text(bind, R.id.VerificationCode, "0");
		bind.findViewById(R.id.seekBtn).performClick();
		waitForToast("验证码错误");
		code(bind, MOBILE);
		bind.findViewById(R.id.seekBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		Map<String, Object> member = server.state().find("members", "mobile", MOBILE);
		// Binding stores the unionid under weixin and the nickname under title. It also leaves the
		// app logged in with the member's token, and the id saved in the login preferences.
		assertEquals("union-1", member.get("weixin"));
		assertEquals("微信妈妈", member.get("title"));
		assertTrue(NursingApplication.isLogin);
		assertEquals(member.get("token"), NursingApplication.userBean.getToken());
		assertEquals(member.get("id"), bind.getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", ""));
	}
}
