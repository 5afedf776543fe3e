package com.zaldero.MJmeihu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.jalbeza.bean.DataBean;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Helpers of the matron tests: a logged-in member, the main screen at a tab, a finger's drag. */
public abstract class MatronBase extends AppTest {
	protected static final String MEMBER = "71";

	/** The member as the app's login() leaves it. */
	protected void logIn() {
		server.state().table("members").add(new java.util.HashMap<String, Object>(Map.of("id", MEMBER, "token", "t71",
				"mobile", "13900000071", "realname", "", "nickname", "小林")));
		DataBean user = new DataBean();
		user.setId(MEMBER);
		user.setToken("t71");
		user.setMobile("13900000071");
		user.setRealname("");
		NursingApplication.userBean = user;
		NursingApplication.isLogin = true;
	}

	protected MainActivity mainAt(int tab) throws Exception {
		NursingApplication.isStart = true;
		// the home tab loads only when it is the tab wanted
		setStatic(HomeFragment.class, "IsLoad", tab != 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
		tabs.check(tabs.getChildAt(tab).getId());
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Waits until the list's adapter holds n rows (header and footer rows left out). */
	protected static void waitForRows(final AdapterView<?> list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = list.getAdapter();
				return a != null && a.getCount() - rows(list, 0) == n;
			}
		});
	}

	private static int rows(AdapterView<?> list, int n) {
		return list instanceof android.widget.ListView
				? ((android.widget.ListView) list).getHeaderViewsCount() + ((android.widget.ListView) list).getFooterViewsCount()
				: n;
	}

	/** Whether the stand-in keeps the matron among the member's favourites. */
	protected boolean hasFav(Object employee) {
		for (Map<String, Object> f : server.state().table("employee_favs")) {
			if (MEMBER.equals(f.get("member_id")) && employee.equals(f.get("employee_id"))) {
				return true;
			}
		}
		return false;
	}
}
