/*
 * Robolectric tests of the technician tab, opened through mainAt(2), run against the test server
 * whose state they read and change. The first test pages the list by dragging up until no more
 * data comes. It then adds four rows to the server's matrons table so that one more pull finds
 * another row, and narrows the list with three filter buttons. The second test logs in and toggles
 * the first row's favourite, checking both the row's collect flag and hasFav.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.widget.AutoRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 技师 tab: filters, paging and the rows' favourite button. */
public class TechnicianTest extends MatronBase {

	@Test
	public void filtersAndPages() throws Exception {
		MainActivity main = mainAt(2);
		AutoRefreshListView list = (AutoRefreshListView) main.findViewById(R.id.technician_list);
		waitForRows(list, 4);
		drag(list, 30, -2000);
		waitForRows(list, 5);
		drag(list, 30, -2000);
		waitForToast("无更多数据");
		assertEquals(5, list.getAdapter().getCount() - 2);
		// four matrons join: the next pull-up asks again for the page that had none, now holding the last of them
		for (int i = 1; i <= 4; i++) {
			// Each copy of the row with id 2 gets a new id, 91 to 94, so the copies do not collide
			// with that row.
			java.util.Map<String, Object> joined = new java.util.HashMap<String, Object>(server.state().find("matrons", "id", "2"));
			joined.put("id", "9" + i);
			server.state().table("matrons").add(joined);
		}
		drag(list, 30, -2000);
		waitForRows(list, 6);
		main.findViewById(R.id.jinpai_rb).performClick();
		waitForRows(list, 2);
		main.findViewById(R.id.yuying_rb).performClick();
		waitForRows(list, 1);
		assertEquals("陈桂芳", ((CommonBean) list.getAdapter().getItem(1)).getTitle());
		main.findViewById(R.id.huli_rb).performClick();
		waitForToast("暂无符合条件的技师");
		waitForRows(list, 0);
	}

	@Test
	public void rowsHeartAddsAndCancels() throws Exception {
		logIn();
		MainActivity main = mainAt(2);
		final AutoRefreshListView list = (AutoRefreshListView) main.findViewById(R.id.technician_list);
		waitForRows(list, 4);
		drag(list, 30, -2000);
		waitForRows(list, 5);
		// the reload after the change starts again from the first page
		list.getAdapter().getView(1, null, list).findViewById(R.id.collect_btn).performClick();
		waitForToast("添加收藏成功");
		waitForRows(list, 4);
		waitFor(() -> "1".equals(((CommonBean) list.getAdapter().getItem(1)).getCollect()));
		assertEquals(true, hasFav("1"));
		// This clears the recorded toasts so that the next wait cannot match the toast shown by
		// the first click.
		ShadowToast.reset();
		list.getAdapter().getView(1, null, list).findViewById(R.id.collect_btn).performClick();
		waitForToast("取消收藏成功");
		waitFor(() -> "0".equals(((CommonBean) list.getAdapter().getItem(1)).getCollect()));
		assertFalse(hasFav("1"));
	}
}
