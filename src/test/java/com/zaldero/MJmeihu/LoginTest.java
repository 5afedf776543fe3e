/*
 * Exercises LoginActivity's SMS login. `requestCode` types a mobile number and taps the code
 * button, and waits for the server to hold a code only when `common.isMobileNO` accepts the
 * number. `logIn` types a code and taps the login button. The tests check where a successful login
 * is kept: the member's id in `NursingApplication.userBean`, and `IsLogin` and `token` in the
 * "login" preferences. They also check the toasts for a wrong code and for a malformed number.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.jalbeza.common.common;
import com.jalbeza.ui.LoginActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
	private static final String MOBILE = "13800138000";

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void requestCode(LoginActivity login, final String mobile) throws Exception {
		((EditText) login.findViewById(R.id.MessageUserMobile)).setText(mobile);
		login.findViewById(R.id.VerificationCodeBtn).performClick();
		// Only a number that passes the format check reaches the server. Waiting for a code
		// otherwise would wait for one that never comes.
		if (common.isMobileNO(mobile)) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return server.state().smsCode(mobile) != null;
				}
			});
		}
	}

	private void logIn(LoginActivity login, String code) {
		((EditText) login.findViewById(R.id.messageVerificationCode)).setText(code);
		login.findViewById(R.id.messageLoginBtn).performClick();
	}

	@Test
	public void smsLoginStoresTheUser() throws Exception {
		final LoginActivity login = open();
		requestCode(login, MOBILE);
		// Once a code is requested, the code button is no longer clickable.
		assertFalse(login.findViewById(R.id.VerificationCodeBtn).isClickable());
		logIn(login, server.state().smsCode(MOBILE));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Map<String, Object> member = server.state().find("members", "mobile", MOBILE);
		assertTrue(NursingApplication.isLogin);
		assertEquals(member.get("id"), NursingApplication.userBean.getId());
		// The "login" preferences file must hold `IsLogin` true and the same token the server
		// stored for this mobile.
		SharedPreferences prefs = login.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("IsLogin", false));
		assertEquals(member.get("token"), prefs.getString("token", ""));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		LoginActivity login = open();
		requestCode(login, MOBILE);
		// Picks a code sure to differ from the real one: "0000", unless the real code is "0000",
		// in which case "1111".
		logIn(login, "0000".equals(server.state().smsCode(MOBILE)) ? "1111" : "0000");
		waitForToast("验证码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void newerRangesGetACode() throws Exception {
		// Numbers starting 166 and 199 are typed directly, without `requestCode`, and each must
		// still lead the server to hold a code.
		for (final String mobile : new String[] { "16612345678", "19912345678" }) {
			LoginActivity login = open();
			((EditText) login.findViewById(R.id.MessageUserMobile)).setText(mobile);
			login.findViewById(R.id.VerificationCodeBtn).performClick();
			waitFor(() -> server.state().smsCode(mobile) != null);
		}
	}

	@Test
	public void badNumberIsRefused() throws Exception {
		LoginActivity login = open();
		// "12345" fails the format check, so `requestCode` does not wait. The code button and the
		// login button then each raise their own format toast, and the two texts differ.
		requestCode(login, "12345");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		logIn(login, "1234");
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
