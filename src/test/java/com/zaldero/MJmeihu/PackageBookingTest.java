package com.zaldero.MJmeihu;

import static com.zaldero.MJmeihu.AddressTest.text;
import static com.zaldero.MJmeihu.AddressTest.waitDone;
import static com.zaldero.MJmeihu.NannyBookingTest.day;
import static com.zaldero.MJmeihu.NannyBookingTest.homeTab;
import static com.zaldero.MJmeihu.NannyBookingTest.logIn;
import static com.zaldero.MJmeihu.NannyBookingTest.pickAddress;
import static com.zaldero.MJmeihu.NannyBookingTest.pickDate;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.jalbeza.ui.NurseryPackage_DetailActivity;
import com.jalbeza.ui.Nursery_ProjectActivity;
import com.jalbeza.ui.Nursery_Project_OrderACtivity;
import com.jalbeza.ui.Nursery_Project_SetActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import org.junit.Test;

public class PackageBookingTest extends AppTest {

	/** The forms the app posts, by "c/a", read on their way out of the app's own client. */
	private final Map<String, Map<String, String>> posted = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

	private void recordPosts() {
		NursingApplication.mOkHttpClient.interceptors().add(new Interceptor() {
			public Response intercept(Chain chain) throws IOException {
				Request r = chain.request();
				if (r.body() != null) {
					Buffer body = new Buffer();
					r.body().writeTo(body);
					Map<String, String> form = new HashMap<String, String>();
					for (String pair : body.readUtf8().split("&")) {
						String[] kv = pair.split("=", -1);
						form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
					}
					posted.put(r.urlString().replaceAll(".*c=(\\w+)&a=(\\w+).*", "$1/$2"), form);
				}
				return chain.proceed(r);
			}
		});
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** 首页 月嫂项目. */
	static Nursery_ProjectActivity packageList() throws Exception {
		Nursery_ProjectActivity list = follow(homeTab(R.id.projectImg), Nursery_ProjectActivity.class).get();
		waitDone(list);
		return list;
	}

	/** Package A's detail from the list. */
	static NurseryPackage_DetailActivity packageDetail(Nursery_ProjectActivity list) throws Exception {
		list.findViewById(R.id.LlA).performClick();
		NurseryPackage_DetailActivity detail = follow(list, NurseryPackage_DetailActivity.class).get();
		waitDone(detail);
		return detail;
	}

	@Test
	public void bookAPackageFromTheHomeShortcut() throws Exception {
		logIn(server);
		recordPosts();
		Nursery_ProjectActivity list = packageList();
		View v = list.getWindow().getDecorView();
		assertEquals("月馨陪护", text(v, R.id.TealNameA));
		assertEquals("本月限额10名/剩余7名", text(v, R.id.limitCountA));
		assertEquals("优惠价:¥8800", text(v, R.id.TealPriceA));
		assertEquals("本月优惠已售罄", text(v, R.id.limitCountB));
		assertEquals("原价:¥13800", text(v, R.id.TealPriceB));
		NurseryPackage_DetailActivity detail = packageDetail(list);
		v = detail.getWindow().getDecorView();
		assertEquals("特色价 ¥8800", text(v, R.id.discountPrice));
		assertEquals("产妇护理、新生儿护理、月子餐", text(v, R.id.nurser_care_items));
		assertEquals("已服务35次", text(v, R.id.ServerCount));

		detail.findViewById(R.id.nursery_packdetail_btn).performClick();
		Nursery_Project_SetActivity form = follow(detail, Nursery_Project_SetActivity.class).get();
		pickDate(form, 10);
		form.findViewById(R.id.age_45_above).performClick();
		form.findViewById(R.id.region_north).performClick();
		form.findViewById(R.id.star5).performClick();
		pickAddress(form);
		((EditText) form.findViewById(R.id.Request)).setText("会做月子餐");
		form.findViewById(R.id.nextBtn).performClick();

		// the price check and the order are Matrons' endpoints (checkMaOrder, pubMa): here what the screen sends them
		Nursery_Project_OrderACtivity order = follow(form, Nursery_Project_OrderACtivity.class).get();
		waitDone(order);
		assertEquals(form("coupons_id", "0", "service_id", "11", "glass", "5"), posted.get("Ma/checkMaOrder"));
		order.findViewById(R.id.nursery_project_order_btn).performClick();
		waitDone(order);
		assertEquals(form("member_id", "7", "token", "t7", "employee_id", "", "service_id", "11", "service_glass", "5",
				"service_start_time", day(10), "mobile", "13800138007", "address", "上海市静安路1号5室", "age", "3", "origin", "2",
				"coupons_id", "0", "summary", "会做月子餐", "pay_type", "2"), posted.get("Order/pubMa"));
	}
}
