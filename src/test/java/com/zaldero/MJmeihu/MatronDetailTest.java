/*
 * Tests the matron detail screens on top of MatronBase's member 71 and its tab helper. One test
 * opens the detail from the list on tab 2. Others build the detail directly with an "Id" extra,
 * follow the grade rows into AssessmentOrderListActivity and switch grades there, or open an Id
 * the server lacks. One test ticks taste boxes in FoodTestActivity. `follow` takes the activity
 * the current one started. Results arrive off the main thread (the detail exposes a `thread` that
 * is checked with `isAlive`), so checks wait on the shown text.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalbeza.bean.AssessmentBean;
import com.jalbeza.ui.AssessmentOrderListActivity;
import com.jalbeza.ui.FoodTestActivity;
import com.jalbeza.ui.MaternityMatronDetailActivity;
import com.jalbeza.ui.MaternityMatronDetailActivityTest;
import com.jalbeza.ui.Now_competeActivity;
import com.jalbeza.widget.AutoRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The matron detail (技师详情) from the 技师 tab: profile, labels, pictures, favourite, reviews, booking. */
public class MatronDetailTest extends MatronBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheMatronTappedOnTheTab() throws Exception {
		logIn();
		// Tab index 2 holds `technician_list`. Four data rows load before row 2 is clicked through
		// MatronTabTest's position-to-child helper.
		MainActivity main = mainAt(2);
		AutoRefreshListView list = (AutoRefreshListView) main.findViewById(R.id.technician_list);
		waitForRows(list, 4);
		MatronTabTest.click(list, 2);
		// The tab opens MaternityMatronDetailActivityTest. The test waits for the name before
		// reading age, region, label counts and the advert pager.
		final MaternityMatronDetailActivityTest detail = follow(main, MaternityMatronDetailActivityTest.class).get();
		waitFor(() -> "李玉梅".equals(text(detail, R.id.techician_name)));
		assertEquals("38岁", text(detail, R.id.technician_age));
		assertEquals("江浙沪", text(detail, R.id.technician_add));
		ViewGroup labels = (ViewGroup) detail.findViewById(R.id.labelList_sign);
		assertEquals(2, labels.getChildCount());
		ViewGroup tastes = (ViewGroup) detail.findViewById(R.id.labelList);
		assertEquals("上海本帮菜", ((Button) tastes.getChildAt(1).findViewById(R.id.labelBtn)).getText().toString());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.VPAdvert)).getAdapter().getCount());
		assertEquals("立即收藏", text(detail, R.id.shoucang_btn));
		detail.findViewById(R.id.shoucang_btn).performClick();
		waitFor(() -> "取消收藏".equals(text(detail, R.id.shoucang_btn)));
		// The heart's text flips, and the server now holds a favourite row for member 71 and
		// employee "2".
		assertEquals(true, hasFav("2"));
		detail.findViewById(R.id.bookingBtn).performClick();
		assertEquals(Now_competeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	private MaternityMatronDetailActivityTest detail(String id) throws Exception {
		// The detail is built directly with an "Id" extra and "IsNext" true. It counts as loaded
		// once the name text is non-empty.
		Intent intent = new Intent().putExtra("Id", id).putExtra("IsNext", true);
		final MaternityMatronDetailActivityTest detail = Robolectric.buildActivity(MaternityMatronDetailActivityTest.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.techician_name).length() > 0);
		return detail;
	}

	private static String firstReviewer(AutoRefreshListView list) {
		// Position 0 of an AutoRefreshListView adapter is its pull-down bar, so the first review
		// sits at position 1.
		return ((AssessmentBean) list.getAdapter().getItem(1)).getNickname();
	}

	@Test
	public void reviewsByGrade() throws Exception {
		MaternityMatronDetailActivityTest detail = detail("1");
		detail.findViewById(R.id.RlGood).performClick();
		AssessmentOrderListActivity reviews = follow(detail, AssessmentOrderListActivity.class).get();
		final AutoRefreshListView list = (AutoRefreshListView) reviews.findViewById(R.id.assessmentList);
		// The good grade holds 2 reviews; all grades together hold 4. Each grade button swaps
		// which reviewer comes first.
		waitForRows(list, 2);
		assertEquals("小美", firstReviewer(list));
		reviews.findViewById(R.id.midAssessment).performClick();
		waitFor(() -> "乐乐妈".equals(firstReviewer(list)));
		reviews.findViewById(R.id.badAssessment).performClick();
		waitFor(() -> "豆豆妈".equals(firstReviewer(list)));
		reviews.findViewById(R.id.allAssessment).performClick();
		waitForRows(list, 4);
	}

	/** A matron the server does not know: share and heart try nothing but the detail again. */
	private void failedDetail(Class<? extends BaseActivity> type, int heart) throws Exception {
		// Id "99" is unknown to the server. The test waits until the error view shows and the load
		// thread has ended, so later clicks see the failed state.
		final BaseActivity detail = Robolectric.buildActivity(type, new Intent().putExtra("Id", "99")).setup().get();
		waitFor(() -> detail.findViewById(R.id.error).getVisibility() == View.VISIBLE && !detail.thread.isAlive());
		detail.findViewById(R.id.share_image).performClick();
		// Share opens no popup window.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// The heart only starts another load, and after that thread ends no favourite exists on
		// the server.
		detail.findViewById(heart).performClick();
		waitFor(() -> !detail.thread.isAlive());
		assertEquals(0, server.state().table("employee_favs").size());
	}

	@Test
	public void aMatronWhoFailedToLoadIsNeitherSharedNorFavourited() throws Exception {
		logIn();
		failedDetail(MaternityMatronDetailActivityTest.class, R.id.shoucang_btn);
		// Run for both detail classes, each with the view id of its own heart.
		failedDetail(MaternityMatronDetailActivity.class, R.id.title_right_btn);
	}

	@Test
	public void aTasteTickedAndUntickedIsNotSaved() throws Exception {
		FoodTestActivity food = Robolectric.buildActivity(FoodTestActivity.class, new Intent(".FoodTestActivity")).setup().get();
		ViewGroup tastes = (ViewGroup) food.findViewById(R.id.food_line);
		// Eight taste boxes, with index 1 reading "粤菜".
		assertEquals(8, tastes.getChildCount());
		CheckBox taste = (CheckBox) tastes.getChildAt(1).findViewById(R.id.labelBtn);
		assertEquals("粤菜", taste.getText().toString());
		// Ticking and then unticking leaves the selection unchanged, so saving shows no progress
		// dialog.
		taste.performClick();
		taste.performClick();
		food.findViewById(R.id.food_set_btn).performClick();
		assertFalse(food.mProgressDialog.isShowing());
	}

	@Test
	public void noReviewsOfAGrade() throws Exception {
		MaternityMatronDetailActivityTest detail = detail("2");
		detail.findViewById(R.id.RlBad).performClick();
		AssessmentOrderListActivity reviews = follow(detail, AssessmentOrderListActivity.class).get();
		// Matron "2" has no review of the bad grade, which raises the toast. Switching to all
		// grades shows her single review.
		waitForToast("暂无评价");
		// another grade, which has a review, still shows
		reviews.findViewById(R.id.allAssessment).performClick();
		AutoRefreshListView list = (AutoRefreshListView) reviews.findViewById(R.id.assessmentList);
		waitForRows(list, 1);
		assertEquals("安安妈", firstReviewer(list));
	}
}
