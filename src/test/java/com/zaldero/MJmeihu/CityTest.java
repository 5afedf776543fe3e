/*
 * Drives the home screen's city picker end to end under Robolectric, with a test server supplied
 * by AppTest. The first test goes through the whole round trip: it starts the picker for a result,
 * picks a row, and relays the picker's result back to the home activity. The second test cuts the
 * network, then stops the server, and checks the toast each failure shows.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.GDMap.SharePreUtil;
import com.jalbeza.ui.CityListActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CityTest extends AppTest {

	/**
	 * Starts the home activity with the start flag set and takes the splash intent it starts, so
	 * the next started activity a test reads is the one its own click caused.
	 */
	private MainActivity openHome() {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // the splash
		return main;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void chosenCityComesBackToHome() throws Exception {
		// The test expects the located-city label to show the value of this system property, so it
		// is cleared in the finally block to keep other tests from seeing it.
		System.setProperty("location.city", "杭州市");
		try {
			MainActivity main = openHome();
			main.findViewById(R.id.RLback).performClick();
			IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(".CityListActivity", started.intent.getAction());
			final CityListActivity city = Robolectric.buildActivity(CityListActivity.class, new Intent(started.intent)).setup().get();
			final ListView list = (ListView) city.findViewById(R.id.cityListLv);
			// The list fills asynchronously; the test waits until the adapter is set and four rows
			// are laid out before it reads row 1.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter() != null && list.getChildCount() == 4;
				}
			});
			assertEquals("杭州市", text(city, R.id.lngCity));
			assertEquals("北京", ((TextView) list.getChildAt(1).findViewById(R.id.cityName_item)).getText().toString());

			// Clicking row 1 ("北京") is expected to finish the picker with a result.
			list.performItemClick(list.getChildAt(1), 1, 1);
			assertTrue(city.isFinishing());
			// Robolectric does not deliver the result by itself, so the picker's result code and
			// intent are passed to the home activity with the original request intent.
			shadowOf(main).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
			assertEquals("北京", text(main, R.id.locationCityTv));
			assertEquals("北京", new SharePreUtil(main).getValue("city", ""));
			// the location started at launch stopped with its fix: nothing puts the located city back
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
			assertEquals("北京", text(main, R.id.locationCityTv));
		} finally {
			System.clearProperty("location.city");
		}
	}

	@Test
	public void withoutNetworkOrServerTheUserIsTold() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the home screen refuse to open the picker and only show a
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = openHome();
		main.findViewById(R.id.RLback).performClick();
		waitForToast("请连接网络...");
		assertNull(shadowOf(main).getNextStartedActivity());

		// the list screen itself: with no network the located city falls back to 上海
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class).setup().get();
		waitForToast("无网络,默认上海");
		assertEquals("上海", text(city, R.id.lngCity));

		// Stopping the server makes the next list load fail, which shows the "NetFailure0" toast.
		server.stop();
		Robolectric.buildActivity(CityListActivity.class).setup();
		waitForToast("NetFailure0");
	}
}
