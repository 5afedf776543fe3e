/*
 * Tests the matron tab of MainActivity, tab index 1. Its three radio buttons swap between a grid
 * of matrons, a gold-matron grid and an article list. Paging is driven by drags on a
 * PullToRefreshGridView and an AutoRefreshListView. The tests also cover gold-matron favourite
 * hearts, whose state is read from a view tag, and a recycled grid row. Finally they open the gold
 * detail page and an article page whose WebView bridge shows a toast. `click` is package-visible
 * because MatronDetailTest uses it too.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalbeza.ui.CommentListActivity;
import com.jalbeza.ui.GoldShowDetailActivity;
import com.jalbeza.ui.WorkStyleDetailActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 月嫂 tab: 风采展示 / 金牌月嫂 grids, 职业风采 articles, the gold matrons' hearts and pages. */
public class MatronTabTest extends MatronBase {

	private static GridView grid(MainActivity main) {
		return ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	static void click(AdapterView<?> list, int position) {
		// `getChildAt` counts only on-screen children, so the adapter position is turned into a
		// child index by subtracting the first visible position. For example, position 2 with
		// position 0 visible first uses child 2. The position is also passed as the row id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The text of the list's pull-down bar (position 0) or its footer (the last position). */
	private static String barText(AutoRefreshListView list, int position) {
		// Renders the row afresh with a null convertView and reads the TextView that is its first
		// child.
		return ((TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0)).getText().toString();
	}

	private static void waitUntilIdle() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Relies on a dialog having been shown already. The heart's request shows one, and
				// the row is re-rendered only after it closes, so the view reflects the new state.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void listsPageAndKeepTheirRowsAtTheEnd() throws Exception {
		MainActivity main = mainAt(1);
		PullToRefreshGridView box = (PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid);
		GridView grid = grid(main);
		waitForRows(grid, 4);
		// A 200 px pull-down refreshes. The box's child 0, its refresh header, goes GONE when the
		// refresh ends.
		drag(grid, 50, 250);
		waitFor(() -> box.getChildAt(0).getVisibility() == View.GONE);
		// A long pull-up loads the second page (8 rows). The next pull-up finds nothing, raises
		// the toast, keeps 8 rows and hides the box's child 2.
		drag(grid, 250, -2000);
		waitForRows(grid, 8);
		drag(grid, 250, -2000);
		waitForToast("无更多数据");
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(View.GONE, box.getChildAt(2).getVisibility());
		// a matron joins meanwhile: the next pull-up asks again for the page that had none
		java.util.Map<String, Object> joined = new java.util.HashMap<String, Object>(server.state().find("matrons", "id", "2"));
		joined.put("id", "9");
		server.state().table("matrons").add(joined);
		drag(grid, 250, -2000);
		waitForRows(grid, 9);

		main.findViewById(R.id.techome_goldtec_rb).performClick();
		waitForRows(grid, 3);
		// The toast is reset so `waitForToast` cannot match the earlier "no more data" toast from
		// the other grid.
		ShadowToast.reset();
		drag(grid, 250, -2000);
		waitForToast("无更多数据");
		assertEquals(3, grid.getAdapter().getCount());

		main.findViewById(R.id.techome_workstyle_rb).performClick();
		AutoRefreshListView list = (AutoRefreshListView) main.findViewById(R.id.techome_gra);
		waitForRows(list, 4);
		// A pull-up starts the next page. The pull-down that follows must not start a refresh, so
		// the bar keeps its idle text while the page loads to 5 rows.
		touch(list, 30, -2000);
		// pulled down while the next page loads: no refresh beside it
		touch(list, 30, 2000);
		assertEquals("下拉刷新", barText(list, 0));
		waitForRows(list, 5);
		ShadowToast.reset();
		drag(list, 30, -2000);
		waitForToast("无更多数据");
		// The adapter count includes the pull-down bar and the footer, hence the minus 2.
		assertEquals(5, list.getAdapter().getCount() - 2);
		touch(list, 30, 2000);
		// pulled down from the list's end: the refresh alone, no load-more beside it
		assertEquals("没有更多数据", barText(list, list.getAdapter().getCount() - 1));
		waitForRows(list, 4);
	}

	@Test
	public void goldMatronsHeartIsKept() throws Exception {
		logIn();
		MainActivity main = mainAt(1);
		GridView grid = grid(main);
		waitForRows(grid, 4);
		main.findViewById(R.id.techome_goldtec_rb).performClick();
		waitForRows(grid, 3);
		// Row 1 of the gold grid is matron "3". Its heart adds and then removes the favourite, and
		// the re-rendered row's `is_ma_item` tag follows as "1" and then "0".
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.tec_home_gold_img).performClick();
		waitFor(() -> hasFav("3"));
		waitUntilIdle();
		View heart = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tec_home_gold_img);
		assertEquals("1", heart.getTag(R.id.is_ma_item));
		heart.performClick();
		waitFor(() -> !hasFav("3"));
		waitUntilIdle();
		assertEquals("0", grid.getAdapter().getView(1, null, grid).findViewById(R.id.tec_home_gold_img).getTag(R.id.is_ma_item));
	}

	@Test
	public void recycledGoldRowShowsOnlyItsOwnMark() throws Exception {
		server.state().find("matrons", "id", "5").put("is_golden_recommend", "0");
		MainActivity main = mainAt(1);
		GridView grid = grid(main);
		waitForRows(grid, 4);
		main.findViewById(R.id.techome_goldtec_rb).performClick();
		waitForRows(grid, 3);
		// 王秀兰's row (recommended) scrolled on to 刘淑芬 (not recommended)
		View reused = grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(View.GONE, reused.findViewById(R.id.tec_home_reco_img_item).getVisibility());
	}

	@Test
	public void goldMatronOpensAtTheOneTapped() throws Exception {
		logIn();
		MainActivity main = mainAt(1);
		GridView grid = grid(main);
		waitForRows(grid, 4);
		main.findViewById(R.id.techome_goldtec_rb).performClick();
		waitForRows(grid, 3);
		click(grid, 1);
		final GoldShowDetailActivity detail = follow(main, GoldShowDetailActivity.class).get();
		assertEquals("陈桂芳", ((TextView) detail.findViewById(R.id.name_text)).getText().toString());
		final View heart = detail.findViewById(R.id.like_image);
		heart.performClick();
		// After the heart is tapped, its tag becomes "1" and the server holds the favourite for
		// matron "3".
		waitFor(() -> "1".equals(heart.getTag()));
		assertEquals(true, hasFav("3"));
		// dropped meanwhile (e.g. on another device): cancelling fails with the stand-in's message
		server.state().table("employee_favs").clear();
		heart.performClick();
		waitForToast("您还没有收藏该月嫂");
		assertEquals("1", heart.getTag());
	}

	@Test
	public void articleOpensItsPageAndComments() throws Exception {
		MainActivity main = mainAt(1);
		waitForRows(grid(main), 4);
		main.findViewById(R.id.techome_workstyle_rb).performClick();
		AutoRefreshListView list = (AutoRefreshListView) main.findViewById(R.id.techome_gra);
		waitForRows(list, 4);
		click(list, 2);
		WorkStyleDetailActivity page = follow(main, WorkStyleDetailActivity.class).get();
		assertEquals("如何给新生儿洗澡", ((TextView) page.findViewById(R.id.workstyle_title_text)).getText().toString());
		assertEquals("李玉梅", ((TextView) page.findViewById(R.id.auther_tv)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.WVH5);
		// the page's script calls the bridge, which answers on the screen
		callBridge(web, "showToast", "已读");
		waitForToast("已读");
		assertEquals("javascript:init('abc')", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.comment_btn).performClick();
		CommentListActivity comments = follow(page, CommentListActivity.class).get();
		assertEquals("评论列表", ((TextView) comments.findViewById(R.id.title_text)).getText().toString());
	}
}
