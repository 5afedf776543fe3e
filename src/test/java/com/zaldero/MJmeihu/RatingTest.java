/*
 * Tests rating a served order and reading an order's comments. A member is logged in, and the
 * detail of an order waiting for a rating opens AssessmentOrder for a result. On that screen the
 * tests click stars, fill the remark and submit. They check the validation toasts in the order the
 * screen gives them, the order status and comment row stored on the server, and the 已评价 label the
 * detail shows once the rating's result comes back. The last test pages AssessmentListActivity,
 * opened from the finished tab of my orders.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalbeza.ui.AssessmentListActivity;
import com.jalbeza.ui.AssessmentOrder;
import com.jalbeza.ui.OrderActivity2;
import com.jalbeza.ui.OrderDetailActivity;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rating a served order (AssessmentOrder) and reading an order's comments (AssessmentListActivity). */
public class RatingTest extends OrderTestBase {

	/**
	 * As in the payment tests, the started-for-result entry is kept in opened so its intent can be
	 * returned to the detail later. The intent's action must be .AssessmentOrder.
	 */
	private AssessmentOrder openRating(OrderDetailActivity detail) {
		detail.findViewById(R.id.assessmentOrder).performClick();
		opened = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(".AssessmentOrder", opened.intent.getAction());
		return Robolectric.buildActivity(AssessmentOrder.class, new Intent(opened.intent)).setup().get();
	}

	@Test
	public void rateAServedOrder() throws Exception {
		logIn();
		OrderDetailActivity detail = openDetail(openTab(R.id.tab_order), R.id.waitAssessment, 1, 0);
		final AssessmentOrder rating = openRating(detail);
		assertEquals("产后修复", text(rating, R.id.titleName));
		assertEquals("技师:李玉梅", text(rating, R.id.Technician));
		// One star per row: description 4, attitude 5, mood 5 and communication 3.
		for (int star : new int[] { R.id.descriptionStar4, R.id.attitudeStar5, R.id.moodStar5, R.id.communStar3 }) {
			rating.findViewById(star).performClick();
		}
		// Clicking star 3 of the communication row leaves star 4 unchecked.
		assertEquals(false, ((CheckBox) rating.findViewById(R.id.communStar4)).isChecked());
		((EditText) rating.findViewById(R.id.remark)).setText("服务细致，手法专业，很满意。");
		rating.findViewById(R.id.addAssessment).performClick();
		// Submitting is asynchronous, so the test waits for the screen to finish before reading
		// the server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rating.isFinishing();
			}
		});
		assertEquals("15", server.state().find("orders", "id", "3").get("status"));
		List<Map<String, Object>> comments = server.state().table("comments");
		// The comments table already holds seeded rows, so the new comment is taken from the end.
		Map<String, Object> comment = comments.get(comments.size() - 1);
		assertEquals("3", comment.get("order_id"));
		// descriptionStar4 is stored as service_speed 4, and communStar3 as communication 3.
		assertEquals("4", comment.get("service_speed"));
		assertEquals("3", comment.get("communication"));
		assertEquals("服务细致，手法专业，很满意。", comment.get("newstext"));
		// The rating screen's own result code is passed back, and with it the detail's button
		// reads 已评价.
		shadowOf(detail).receiveResult(opened.intent, shadowOf(rating).getResultCode(), null);
		assertEquals("已评价", text(detail, R.id.assessmentOrder));
	}

	@Test
	public void aRatingNeedsARemarkAndEveryStarRow() throws Exception {
		logIn();
		AssessmentOrder rating = openRating(openDetail(openTab(R.id.tab_order), R.id.waitAssessment, 1, 0));
		((EditText) rating.findViewById(R.id.remark)).setText("很好");
		rating.findViewById(R.id.addAssessment).performClick();
		assertEquals("请先填写评价 10-500字之内", ShadowToast.getTextOfLatestToast());
		((EditText) rating.findViewById(R.id.remark)).setText("服务细致，手法专业，很满意。");
		int[] rows = { R.id.descriptionStar2, R.id.attitudeStar2, R.id.moodStar2, R.id.communStar2 };
		String[] asks = { "请评价上门速度", "请评价技师形象", "请评价服务质量", "请评价沟通能力" };
		// Each submit names the first row without a star. Clicking that row's star 2 lets the next
		// submit move on to the following row, so the toasts come in the order of asks.
		for (int i = 0; i < rows.length; i++) {
			rating.findViewById(R.id.addAssessment).performClick();
			assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
			rating.findViewById(rows[i]).performClick();
		}
		// No submit follows the last star click, so order 3 keeps status 13.
		assertEquals("13", server.state().find("orders", "id", "3").get("status"));
	}

	@Test
	public void theCommentsOfAnOrderStayAtTheirEnd() throws Exception {
		logIn();
		List<Map<String, Object>> table = server.state().table("comments");
		// Five copies of the first seeded comment are added. The test then expects five on the
		// first page and six after paging.
		for (int i = 0; i < 5; i++) {
			table.add(new HashMap<String, Object>(table.get(0)));
		}
		OrderActivity2 orders = myOrders(R.id.RlWaitOrder);
		// Waiting for the two wait-to-pay rows makes sure the list has loaded before the finished
		// tab is chosen.
		rows(orders, R.id.orderList, 2);
		orders.findViewById(R.id.finish).performClick();
		row(rows(orders, R.id.orderList, 1), 0).findViewById(R.id.jujue_grabOrderBtn).performClick();
		AssessmentListActivity comments = follow(orders, AssessmentListActivity.class).get();
		AutoRefreshListView list = rows(comments, R.id.assessmentList, 5);
		assertEquals("小美", text(row(list, 0), R.id.name));
		assertEquals("王阿姨很专业，宝宝照顾得很好，推荐！", text(row(list, 0), R.id.content));
		// The first pull-up loads the sixth comment. The second finds none left and shows the
		// toast, and the list keeps six data rows plus its two extra rows.
		pullUp(list);
		rows(comments, R.id.assessmentList, 6);
		pullUp(list);
		waitForToast("无更多数据");
		assertEquals(6, list.getCount() - 2);
	}
}
