package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server behind the proxy setting, and waiting for the request threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		setStatic(HomeFragment.class, "IsLoad", false);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Idles the main looper until the condition holds (request threads sleep 1 s first). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// any toast of this test: a later one (e.g. of a screen below) may cover it
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Starts the activity the given one started last, as the system would. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// a copy, so that the started Intent stays as it was for receiveResult
		Intent intent = new Intent(shadowOf(from).getNextStartedActivity());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Moves a finger on the view from one height to another, slowly enough to stop where it lifts. */
	protected static void drag(View v, float from, float to) {
		touch(v, from, to);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The same drag with no answer handled yet: what the gesture itself started. */
	protected static void touch(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20, from + (to - from) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, to, 0));
	}

	/** The user scrolls the list (to its end, where it is already) and the scroll comes to rest. */
	protected static void scrollAndStop(AutoRefreshListView list) {
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pays through the payment stand-in, which answers as it will; gives the answer back to the paying screen. */
	protected static void pay(final Activity screen, int way) throws Exception {
		while (shadowOf(screen).getNextStartedActivityForResult() != null) {
			// only the payment screen started from here on counts
		}
		screen.findViewById(way).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).create().get();
		shadowOf(screen).receiveResult(started.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
	}

	/** The page calls the named method of the screen's JavaScript bridge ("demo"), on a thread of its own as a WebView does. */
	protected static void callBridge(WebView page, String name, final String arg) throws Exception {
		final Object bridge = shadowOf(page).getJavascriptInterface("demo");
		final Method method = bridge.getClass().getMethod(name, String.class);
		method.setAccessible(true);
		final Throwable[] thrown = new Throwable[1];
		Thread script = new Thread(new Runnable() {
			public void run() {
				try {
					method.invoke(bridge, arg);
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		});
		script.start();
		script.join();
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
