/*
 * Checks the home tab after a full launch: the heart on a recommended project, and the shortcut
 * and call buttons. openHome runs the splash screen until it finishes and then relays its result,
 * so the home lists load as they do after a real start. Each heart click asks the server to add or
 * remove a row in service_favs, and the heart's view tag follows that state.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbeza.ui.WelcomeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class HomeJobsTest extends AppTest {

	/** Opens the app on its home tab, the splash run to its end. */
	private MainActivity openHome() throws Exception {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent splash = shadowOf(main).getNextStartedActivity();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		shadowOf(main).receiveResult(splash, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The heart image of the given row of the home page's project list.
	 */
	private static View heart(MainActivity main, int row) {
		return ((LinearLayout) main.findViewById(R.id.projectList)).getChildAt(row).findViewById(R.id.concernImg);
	}

	private void waitForHeart(final MainActivity main, final String fav) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the first heart's tag under is_ma_item equals the given state ("1"
				// favourited, "0" not).
				return fav.equals(heart(main, 0).getTag(R.id.is_ma_item));
			}
		});
	}

	private List<Map<String, Object>> favs() {
		return server.state().table("service_favs");
	}

	@Test
	public void heartFavouritesARecommendedProject() throws Exception {
		// The member row on the server and the app's logged-in state must agree on id "7" and
		// token "tk7" for the request to be accepted.
		Map<String, Object> member = new HashMap<String, Object>();
		member.put("id", "7");
		member.put("token", "tk7");
		server.state().table("members").add(member);
		NursingApplication.userBean.setId("7");
		NursingApplication.userBean.setToken("tk7");
		NursingApplication.isLogin = true;
		MainActivity main = openHome();
		assertEquals("0", heart(main, 0).getTag(R.id.is_ma_item));

		// The first click is expected to add one favourite row; the second removes it again, so
		// the heart works as a toggle.
		heart(main, 0).performClick();
		waitForHeart(main, "1");
		assertEquals(1, favs().size());
		assertEquals("7", favs().get(0).get("member_id"));
		assertEquals("1", favs().get(0).get("service_id"));

		heart(main, 0).performClick();
		waitForHeart(main, "0");
		assertTrue(favs().isEmpty());
	}

	@Test
	public void loggedOutHeartAsksForLogin() throws Exception {
		MainActivity main = openHome();
		heart(main, 0).performClick();
		// When no one is logged in, a heart click only starts the login screen and writes nothing.
		assertEquals(".LoginActivity", shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(favs().isEmpty());
	}

	@Test
	public void shortcutsOpenTheirScreensAndTheCallButtonCalls() throws Exception {
		// Here the splash intent is only taken, not run, because the shortcuts are checked without
		// waiting for the home lists to load.
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // the splash
		// The three arrays match by index: each shortcut view must start the action and request
		// code in the same place.
		int[] views = { R.id.projectImg, R.id.careImg, R.id.nurseryImg, R.id.line_zixun };
		String[] actions = { ".Nursery_ProjectActivity", ".Postpartum_CareTestActivity", ".Nursery_TecActivity",
				".Timely_Reference_Activity" };
		int[] codes = { 1000, 5500, 3000, 1200 };
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(actions[i], started.intent.getAction());
			assertEquals(codes[i], started.requestCode);
		}
		main.findViewById(R.id.callImg).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call button dials the fixed number directly with ACTION_CALL.
		assertEquals("tel:4000000000", call.getDataString());
	}
}
