/*
 * Robolectric test of the main screen's tab bar. It sets NursingApplication.isStart and
 * HomeFragment's IsLoad before building MainActivity. It then checks each tab in turn and asserts
 * that that tab's page view is present and the previous one is gone. It ends by checking the store
 * tab's title text and a return to home.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTest {

	@Test
	public void eachTabShowsItsPageAlone() throws Exception {
		NursingApplication.isStart = true;
		setStatic(HomeFragment.class, "IsLoad", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
		assertNotNull(main.findViewById(R.id.VPAdvert));
		int[] pageViews = { R.id.VPAdvert, R.id.pull_refresh_grid, R.id.technician_list, R.id.pull_refresh_grid_store,
				R.id.orderList, R.id.settingBtn };
		// The loop starts at 1 because the home page (index 0) is already asserted above.
		// pageViews[i] is taken as the page of the group's i-th child, so this array must follow
		// the children's order.
		for (int i = 1; i < pageViews.length; i++) {
			tabs.check(tabs.getChildAt(i).getId());
			// This runs the work that the check queued on the main looper before the page is
			// looked up.
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(main.findViewById(pageViews[i]));
			assertNull(main.findViewById(pageViews[i - 1]));
		}
		tabs.check(R.id.tab_store);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("积分商城", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		tabs.check(R.id.tab_home);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.VPAdvert));
	}
}
