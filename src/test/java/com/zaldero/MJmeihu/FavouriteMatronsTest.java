/*
 * Checks the favourite-matrons screen against rows the test puts in the server's employee_favs
 * table. The list loads four entries, and a drag loads the rest. Clicking an entry opens that
 * matron's detail, which is expected to offer un-favouriting. With no favourites, the screen hides
 * the list and shows a background instead.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbeza.ui.CollectionMaternityMatronActivity;
import com.jalbeza.ui.MaternityMatronDetailActivityTest;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的 → 收藏: the favourite matrons, page by page, each opening her detail. */
public class FavouriteMatronsTest extends MatronBase {

	/** Opened as 我的 opens it. */
	private static CollectionMaternityMatronActivity open() {
		// Built with an explicit intent to the screen's class and set up at once, without a click
		// from 我的.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMaternityMatronActivity.class);
		return Robolectric.buildActivity(CollectionMaternityMatronActivity.class, intent).setup().get();
	}

	@Test
	public void favouritesPageAndOpenTheMatron() throws Exception {
		logIn();
		// Seeds five favourites for the logged-in member, pointing at employees "1" to "5".
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> fav = new HashMap<String, Object>(Map.of("id", "f" + i, "member_id", MEMBER, "employee_id", "" + i));
			server.state().table("employee_favs").add(fav);
		}
		CollectionMaternityMatronActivity favourites = open();
		AutoRefreshListView list = (AutoRefreshListView) favourites.findViewById(R.id.maternityMatronList);
		// The first page holds four entries, and the fifth comes only after the drag.
		waitForRows(list, 4);
		drag(list, 30, -2000);
		waitForRows(list, 5);
		drag(list, 30, -2000);
		waitForToast("无更多数据");
		// The adapter holds two entries besides the favourites, so 7 means 5 matrons.
		assertEquals(5, list.getAdapter().getCount() - 2);
		// Opens the detail of the fifth favourite.
		MatronTabTest.click(list, 5);
		final MaternityMatronDetailActivityTest detail = follow(favourites, MaternityMatronDetailActivityTest.class).get();
		final TextView name = (TextView) detail.findViewById(R.id.techician_name);
		// The detail loads asynchronously; the test waits for the name of the matron it expects
		// before checking the button labels.
		waitFor(() -> "刘淑芬".equals(name.getText().toString()));
		assertEquals("取消收藏", ((TextView) detail.findViewById(R.id.shoucang_btn)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.RlBtn).getVisibility());
	}

	@Test
	public void noFavouritesShowTheBackground() throws Exception {
		logIn();
		CollectionMaternityMatronActivity favourites = open();
		waitForToast("暂无收藏");
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.RlBj).getVisibility());
		assertEquals(View.GONE, favourites.findViewById(R.id.maternityMatronList).getVisibility());
	}
}
