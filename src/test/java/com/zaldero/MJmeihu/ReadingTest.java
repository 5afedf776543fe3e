/*
 * Tests the reading screens. DayReadActivity has a gallery of pregnancy days that lists one
 * article for the chosen day. Timely_Reference_Activity, opened from MainActivity, has tabs and
 * load-more that fill a list. Articles open in H5Activity or Timely_ReferenceDetailActivity. There
 * the test calls the page's bridge with showToast, and the call must raise the toast and leave
 * javascript:init('abc') as the last loaded URL. waitForRows and title serve both lists by reading
 * the first data item at position 1.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.bean.AntenatalListBean;
import com.jalbeza.bean.ListBean;
import com.jalbeza.ui.DayReadActivity;
import com.jalbeza.ui.H5Activity;
import com.jalbeza.ui.Timely_ReferenceDetailActivity;
import com.jalbeza.ui.Timely_Reference_Activity;
import com.jalbeza.widget.AutoRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReadingTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows the given number of rows, the first titled as given. */
	private static void waitForRows(final ListView list, final int rows, final String first) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two extra rows surround the data rows, so rows + 2 is expected and the first
				// data item sits at position 1.
				return list.getAdapter() != null && list.getCount() == rows + 2 && first.equals(title(list, 1));
			}
		});
	}

	private static String title(ListView list, int position) {
		Object item = list.getItemAtPosition(position);
		// The day-read list holds ListBean items and the reference list holds AntenatalListBean
		// items; title reads either one.
		return item instanceof ListBean ? ((ListBean) item).getTitle() : ((AntenatalListBean) item).getTitle();
	}

	@Test
	public void dailyReadingFollowsTheDayAroundTheDueDate() throws Exception {
		// Midnight today, in seconds, is saved as born_time, which makes today the due date.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		NursingApplication.userBean.setBorn_time(String.valueOf(today.getTimeInMillis() / 1000));
		DayReadActivity day = Robolectric.buildActivity(DayReadActivity.class, new Intent(".DayReadActivity")).setup().get();
		ListView list = (ListView) day.findViewById(R.id.day_read_List);
		// the due date is today: the gallery's day 281
		waitForRows(list, 1, "预产期到了：临产征兆早知道");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(day, R.id.title_text));
		assertEquals("已怀孕281天", text(day, R.id.yun_text));

		Gallery gallery = (Gallery) day.findViewById(R.id.myGallery);
		// Gallery position 279 is day 280, one day earlier than today's 281.
		gallery.performItemClick(null, 279, 279);
		waitForRows(list, 1, "孕晚期：数胎动，备好待产包");
		assertEquals("已怀孕280天", text(day, R.id.yun_text));

		list.performItemClick(null, 1, 1);
		H5Activity page = follow(day, H5Activity.class).get();
		assertEquals("孕晚期：数胎动，备好待产包", text(page, R.id.title_text));
		WebView web = (WebView) page.findViewById(R.id.WVH5);
		// The article page loads the URL of its image.
		assertEquals("http://api.nursing.example/img/2.png", shadowOf(web).getLastLoadedUrl());
		// the page's script calls the bridge, which answers on the screen
		callBridge(web, "showToast", "已读");
		waitForToast("已读");
		assertEquals("javascript:init('abc')", shadowOf(web).getLastLoadedUrl());
	}

	private Timely_Reference_Activity openTimelyReference() {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // the splash
		// With the splash intent consumed, the next started activity is the reference screen.
		main.findViewById(R.id.line_zixun).performClick();
		return follow(main, Timely_Reference_Activity.class).get();
	}

	@Test
	public void timelyReferenceTabsOpenAnArticle() throws Exception {
		Timely_Reference_Activity news = openTimelyReference();
		ListView list = (ListView) news.findViewById(R.id.TimeRefer_list);
		waitForRows(list, 5, "孕期饮食注意事项");
		// Switching tab reloads the list with that tab's single article.
		news.findViewById(R.id.outWalk_rbtn).performClick();
		waitForRows(list, 1, "月子里如何科学进补");

		list.performItemClick(null, 1, 1);
		Timely_ReferenceDetailActivity detail = follow(news, Timely_ReferenceDetailActivity.class).get();
		WebView web = (WebView) detail.findViewById(R.id.WVH5);
		assertEquals("http://api.nursing.example/img/2.png", shadowOf(web).getLastLoadedUrl());
		// the page's script calls the bridge, which answers on the screen
		callBridge(web, "showToast", "已读");
		waitForToast("已读");
		assertEquals("javascript:init('abc')", shadowOf(web).getLastLoadedUrl());
	}


	@Test
	public void loadMoreStopsAtTheEndKeepingTheList() throws Exception {
		Timely_Reference_Activity news = openTimelyReference();
		AutoRefreshListView list = (AutoRefreshListView) news.findViewById(R.id.TimeRefer_list);
		waitForRows(list, 5, "孕期饮食注意事项");
		// Each 300-pixel upward drag asks for the next page. The first adds a sixth row, and the
		// second finds no more, so the count stays at 6 + 2 = 8.
		drag(list, 300, -300);
		waitForRows(list, 6, "孕期饮食注意事项");
		drag(list, 300, -300);
		waitForToast("无更多数据");
		assertEquals(8, list.getCount());
	}
}
