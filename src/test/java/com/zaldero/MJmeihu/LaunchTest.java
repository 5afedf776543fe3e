/*
 * Drives MainActivity through its start-up paths under Robolectric and checks the home tab against
 * `server.state()`. On a first launch, main starts the StartActivity guide. Its result is handed
 * back by hand, and main then starts WelcomeActivity. `runWelcome` builds the welcome screen from
 * main's started intent and returns its result to main when it finishes. Tests that set
 * `NursingApplication.isStart` skip the guide. They check the news ticker, a pull-down reload, the
 * scroll-to-top button, the newer-version dialog and the network-error toast. The static flags on
 * NursingApplication carry over between tests, so each test sets `isStart` before building main.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.ui.StartActivity;
import com.jalbeza.ui.WelcomeActivity;
import com.jalbeza.widget.MyScrollView;
import com.jalbeza.widget.RefreshableView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

	/** The splash screen runs to its end; its result goes back to the home tab. */
	private WelcomeActivity runWelcome(MainActivity main) throws Exception {
		// The welcome screen is built from the very intent main started, so the later
		// `receiveResult` call can match that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		// Two outcomes end the wait. Either the welcome screen finishes, or it stops on an alert
		// dialog (the version offer), in which case no result is delivered and the caller inspects
		// the dialog.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		if (welcome.isFinishing()) {
			// The two activities are built separately, so welcome's result code and data are
			// handed to main with `receiveResult`. Idling the main looper then runs whatever main
			// posts in response.
			shadowOf(main).receiveResult(intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return welcome;
	}


	@Test
	public void firstLaunchShowsTheGuideThenLoadsHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With `isStart` unset, the first activity main starts is the guide, not the splash
		// screen.
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), guide.getComponent().getClassName());

		StartActivity start = Robolectric.buildActivity(StartActivity.class, guide).setup().get();
		ViewPager pages = (ViewPager) start.findViewById(R.id.startImg);
		assertEquals(4, pages.getAdapter().getCount());
		// Four pages, so index 3 is the last one. The loop then clicks every page view that has a
		// click listener, rather than a fixed view.
		pages.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).hasOnClickListeners()) {
				pages.getChildAt(i).performClick();
			}
		}
		assertTrue(start.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
		// The guide's RESULT_OK goes back to main without data. Main then starts the welcome
		// screen, which `runWelcome` picks up as the next started activity.
		shadowOf(main).receiveResult(guide, Activity.RESULT_OK, null);

		runWelcome(main);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.VPAdvert)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.projectList)).getChildCount());
		assertFalse(main.isFinishing());
	}

	@Test
	public void laterLaunchLoadsHomeReloadsOnPullAndScrollsBack() throws Exception {
		// With `isStart` already true, the next activity main starts is the welcome screen.
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runWelcome(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		final LinearLayout projects = (LinearLayout) main.findViewById(R.id.projectList);
		assertEquals(3, projects.getChildCount());
		String news = ((TextView) main.findViewById(R.id.zixun_text)).getText().toString();
		// The ticker text must be the title of some row in the server's articles table.
		assertEquals(news, server.state().find("articles", "title", news).get("title"));
		// the news ticker runs through the articles once each, in order, one every 3 s
		List<Map<String, Object>> articles = server.state().table("articles");
		// Runs size + 1 times, so the last pass checks `i % size == 0`, which is the wrap back to
		// the first title. With 3 articles the texts checked are titles 0, 1, 2, then 0 again,
		// with 3 s of looper time idled between each.
		for (int i = 0; i <= articles.size(); i++) {
			assertEquals(articles.get(i % articles.size()).get("title"), ((TextView) main.findViewById(R.id.zixun_text)).getText().toString());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}

		// a new recommendation on the server shows after a pull-down
		((java.util.List<Object>) ((Map<String, Object>) server.state().db.get("index")).get("recommend")).add("2");
		// Drags 400 px downward, from y 10 to 410, which triggers the pull-down reload after the
		// server's recommend list gained an entry.
		drag(main.findViewById(R.id.downScrollview), 10, 410);
		// The project list grows from the 3 rows seen on first load to 4.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return projects.getChildCount() == 4;
			}
		});

		Button toTop = (Button) main.findViewById(R.id.float_id);
		((MyScrollView) main.findViewById(R.id.scrollView)).scrollTo(0, 200);
		// At a scroll of 200 the float button shows. Clicking it returns the scroll to 0 and hides
		// it again.
		assertEquals(View.VISIBLE, toTop.getVisibility());
		toTop.performClick();
		assertEquals(0, main.findViewById(R.id.scrollView).getScrollY());
		assertEquals(View.GONE, toTop.getVisibility());
	}

	@Test
	public void aSecondStartInTheSameProcessLoadsHomeWithoutTheSplash() throws Exception {
		NursingApplication.isStart = true;
		runWelcome(Robolectric.buildActivity(MainActivity.class).setup().get());
		final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second MainActivity in the same process starts no activity at all, neither guide nor
		// splash.
		assertNull(shadowOf(again).getNextStartedActivity());
		waitFor(() -> ((LinearLayout) again.findViewById(R.id.projectList)).getChildCount() == 3);
		assertEquals("孕期饮食注意事项", ((TextView) again.findViewById(R.id.zixun_text)).getText().toString());
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		NursingApplication.isStart = true;
		// With the server reporting version 2, the welcome screen shows its dialog and stays open,
		// so `runWelcome` hands no result to main.
		server.state().newestVersion = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WelcomeActivity welcome = runWelcome(main);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("检测到新版本，请及时更新", shadowOf(offer).getMessage().toString());
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void withTheServerDownTheErrorReachesTheUser() throws Exception {
		NursingApplication.isStart = true;
		server.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WelcomeActivity welcome = runWelcome(main);
		// With the server stopped, the welcome screen ends with RESULT_CANCELED. `runWelcome`
		// passes that to main, which shows the error toast but stays open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(welcome).getResultCode());
		waitForToast("网络问题!请求失败");
		assertFalse(main.isFinishing());
	}
}
