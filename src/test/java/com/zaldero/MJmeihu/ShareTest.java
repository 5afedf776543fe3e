/*
 * Tests sharing a package detail and a nanny-project detail to QQ and WeChat, and the score each
 * share earns. Tencent.shared and WXAPIFactory.sent are static lists that record what was sent, so
 * they are emptied before each test. A share taps the detail's share icon and then a button in the
 * latest popup window. The member's server row is then polled until its score reaches ten times
 * the number of shares so far. A share made before login starts LoginActivity, and the score is
 * earned once a login result comes back.
 */
package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static com.zaldero.MJmeihu.NannyBookingTest.homeTab;
import static com.zaldero.MJmeihu.NannyBookingTest.logIn;
import static com.zaldero.MJmeihu.PackageBookingTest.packageDetail;
import static com.zaldero.MJmeihu.PackageBookingTest.packageList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalbeza.ui.LoginActivity;
import com.jalbeza.ui.NurseryPackage_DetailActivity;
import com.jalbeza.ui.Nursery_TecActivity;
import com.jalbeza.ui.Nursery_Tec_DetailActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends AppTest {

	@Before
	public void clearShares() {
		// These lists are static and keep entries from earlier tests unless cleared here.
		Tencent.shared.clear();
		WXAPIFactory.sent.clear();
	}

	/** Taps the detail's share icon, then the popup's button. */
	private static void share(Activity detail, int button) {
		detail.findViewById(R.id.share_image).performClick();
		// The popup is looked up through the application shadow as the latest popup window, and
		// the button is found in its content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	private void waitScore(final Map<String, Object> member, final String score) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The score is compared as a string, as the server stores it.
				return score.equals(member.get("score"));
			}
		});
	}

	@Test
	public void sharingAPackageEarnsScore() throws Exception {
		Map<String, Object> m = logIn(server);
		NurseryPackage_DetailActivity detail = packageDetail(packageList());
		share(detail, R.id.shareQQImg);
		// Each share adds 10: QQ gives 10, WeChat session 20, timeline 30.
		waitScore(m, "10");
		Bundle qq = Tencent.shared.get(0);
		assertEquals("月馨陪护", qq.getString("title"));
		assertEquals("26天月嫂陪护套餐", qq.getString("summary"));
		assertEquals("http://api.nursing.example/img/1.png", qq.getString("imageUrl"));
		assertEquals("每家美护", qq.getString("appName"));
		share(detail, R.id.shareWXImg);
		waitScore(m, "20");
		share(detail, R.id.shareWXPYImg);
		waitScore(m, "30");
		// The QQ share is not in sent, so index 0 is the session share and index 1 is the timeline
		// share.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.sent.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.sent.get(1).scene);
		assertEquals("月馨陪护", WXAPIFactory.sent.get(1).message.title);
		// One score log per share.
		assertEquals(3, server.state().table("score_logs").size());
	}

	@Test
	public void sharingANannyProjectEarnsScore() throws Exception {
		Map<String, Object> m = logIn(server);
		Nursery_TecActivity list = follow(homeTab(R.id.nurseryImg), Nursery_TecActivity.class).get();
		waitDone(list);
		list.findViewById(R.id.LlB).performClick();
		Nursery_Tec_DetailActivity detail = follow(list, Nursery_Tec_DetailActivity.class).get();
		waitDone(detail);
		share(detail, R.id.shareQQImg);
		waitScore(m, "10");
		assertEquals("钻石育婴师", Tencent.shared.get(0).getString("title"));
		share(detail, R.id.shareWXPYImg);
		waitScore(m, "20");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.sent.get(0).scene);
	}

	@Test
	public void aShareBeforeLoginEarnsOnceLoggedIn() throws Exception {
		// No login has happened, so the share is made as a visitor.
		final NurseryPackage_DetailActivity detail = packageDetail(packageList());
		share(detail, R.id.shareWXImg);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// LoginActivity is started asynchronously after the share, so the test waits for
				// it to be started.
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The member is created on the server before RESULT_OK is returned, so the share credited
		// after the result goes to this member.
		Map<String, Object> m = logIn(server);
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		waitScore(m, "10");
	}
}
