/*
 * Exercises the address list, the add and edit form, and picking an address for a booking, with
 * StubServer holding the members and addresses tables. Members are inserted straight into the
 * server and the app's login globals are set to match, skipping the login screen. Started screens
 * are built from a copy of their Intent and answered with receiveResult. waitDone holds each step
 * until the screen's progress dialog is gone.
 */
package com.zaldero.MJmeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.ui.AddressActivity;
import com.jalbeza.ui.BookingMaternityMatron;
import com.jalbeza.ui.New_AdrressActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class AddressTest extends AppTest {

	/** A member in the server, logged in as the app's login() leaves it. */
	static Map<String, Object> logIn(StubServer server) {
		List<Map<String, Object>> members = server.state().table("members");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// The same id and token are copied into userBean below, so the app's login state and this
		// server row agree.
		m.put("id", "7");
		m.put("mobile", "13800138007");
		m.put("token", "t7");
		m.put("titlepic", "http://api.nursing.example/img/3.png");
		members.add(m);
		NursingApplication.userBean.setId("7");
		NursingApplication.userBean.setToken("t7");
		NursingApplication.isLogin = true;
		return m;
	}

	/** MainActivity's 我的 tab, with the given row tapped. */
	static MainActivity meTab(int row) {
		NursingApplication.isStart = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// Fragment transactions commit asynchronously; idling the main looper attaches the tab's
		// fragment before its row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return main;
	}

	/** The Intent the screen started last, kept for receiveResult. */
	static Intent request;

	/** Like follow, but builds the screen from a copy, so that the started Intent still matches in receiveResult. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity takes the Intent off the queue, so each call sees the next screen
		// that was started.
		request = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, new Intent(request)).setup().get();
	}

	static void waitDone(final BaseActivity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A screen that is finishing ends the wait even if its dialog is still up.
				return !screen.mProgressDialog.isShowing() || screen.isFinishing();
			}
		});
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of a list that has the pull header in front, as the list would show it. */
	static View row(ListView list, int i) {
		// Position 0 is the pull header, so data row i is adapter position i + 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private void save(AddressActivity list, String name, String mobile, String address) throws Exception {
		New_AdrressActivity form = open(list, New_AdrressActivity.class);
		((EditText) form.findViewById(R.id.name_edt)).setText(name);
		((EditText) form.findViewById(R.id.mobile_edt)).setText(mobile);
		((EditText) form.findViewById(R.id.newadd_edt)).setText(address);
		form.findViewById(R.id.save_btn).performClick();
		waitDone(form);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Answers the list as if the form had returned OK; the second waitDone covers the list's
		// own load after that.
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, new Intent());
		waitDone(list);
	}

	@Test
	public void manageAddresses() throws Exception {
		logIn(server);
		MainActivity main = meTab(R.id.RL_address);
		AddressActivity screen = follow(main, AddressActivity.class).get();
		waitDone(screen);
		ListView list = (ListView) screen.findViewById(R.id.addressList);
		// The adapter counts two rows besides the addresses, so an empty list reads 0 here.
		assertEquals(0, list.getAdapter().getCount() - 2);

		screen.findViewById(R.id.RLBtn).performClick();
		save(screen, "王芳", "13900000001", "上海市静安路1号");
		screen.findViewById(R.id.RLBtn).performClick();
		save(screen, "李娜", "13900000002", "上海市长宁路2号");
		list = (ListView) screen.findViewById(R.id.addressList);
		assertEquals("李娜", text(row(list, 1), R.id.name));

		row(list, 1).findViewById(R.id.address_edit).performClick();
		Intent edit = shadowOf(screen).peekNextStartedActivity();
		// The edit button opens the form with IsAdd false; peek leaves that Intent for save to
		// take.
		assertEquals(false, edit.getBooleanExtra("IsAdd", true));
		save(screen, "李娜", "13900000003", "上海市长宁路3号");
		list = (ListView) screen.findViewById(R.id.addressList);
		assertEquals("13900000003", text(row(list, 1), R.id.mobile));
		// The address line is the address and the unit joined by a space, so with no unit it ends
		// in the space.
		assertEquals("上海市长宁路3号 ", text(row(list, 1), R.id.address));

		// Making row 1 the default moves it to row 0.
		row(list, 1).findViewById(R.id.address_default).performClick();
		waitForToast("设置成功");
		waitDone(screen);
		list = (ListView) screen.findViewById(R.id.addressList);
		assertEquals("李娜", text(row(list, 0), R.id.name));

		// Deleting the other row leaves one address, which is stored with master set to 1.
		row(list, 1).findViewById(R.id.address_delete).performClick();
		waitDone(screen);
		assertEquals(1, list.getAdapter().getCount() - 2);
		List<Map<String, Object>> rows = server.state().table("addresses");
		assertEquals(1, rows.size());
		assertEquals("13900000003", rows.get(0).get("mobile"));
		assertEquals("1", rows.get(0).get("master"));
	}

	@Test
	public void theFormRefusesMissingFieldsAndABadNumber() throws Exception {
		logIn(server);
		AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, new Intent(".AddressActivity")).setup().get();
		waitDone(screen);
		screen.findViewById(R.id.RLBtn).performClick();
		New_AdrressActivity form = follow(screen, New_AdrressActivity.class).get();
		View save = form.findViewById(R.id.save_btn);
		// The form checks the address, then the name, then the contact number, then its format,
		// stopping at the first failure; nothing is saved.
		save.performClick();
		waitForToast("请填写详细地址");
		((EditText) form.findViewById(R.id.newadd_edt)).setText("上海市静安路1号");
		save.performClick();
		waitForToast("请填写姓名");
		((EditText) form.findViewById(R.id.name_edt)).setText("王芳");
		save.performClick();
		waitForToast("请填写联系方式");
		((EditText) form.findViewById(R.id.mobile_edt)).setText("12345");
		save.performClick();
		waitForToast("手机号格式不正确");
		assertFalse(form.isFinishing());
		assertTrue(server.state().table("addresses").isEmpty());
	}

	@Test
	public void aBookingPicksTheTappedAddress() throws Exception {
		logIn(server);
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		server.state().table("addresses").add(a);
		// member_id 7 ties this row to the member logIn inserted.
		a.put("id", "1");
		a.put("member_id", "7");
		a.put("name", "王芳");
		a.put("mobile", "13900000001");
		a.put("address", "上海市静安路1号");
		a.put("unit_no", "5室");
		a.put("master", "1");
		BookingMaternityMatron booking = Robolectric.buildActivity(BookingMaternityMatron.class).setup().get();
		booking.findViewById(R.id.RlAddress).performClick();
		AddressActivity screen = open(booking, AddressActivity.class);
		waitDone(screen);
		ListView list = (ListView) screen.findViewById(R.id.addressList);
		// Position 1 because the header holds position 0. The tap picks the address and finishes
		// the screen at once.
		list.performItemClick(row(list, 0), 1, 1);
		assertTrue(screen.isFinishing());
		shadowOf(booking).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// The booking shows the address and the unit joined by a space.
		assertEquals("上海市静安路1号 5室", ((TextView) booking.findViewById(R.id.address)).getText().toString());
	}
}
