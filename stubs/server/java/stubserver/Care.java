package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for postpartum care projects, stores and their bookings. Care
 * projects are the services of is_ma_item "0"; the care table adds their detail fields, store_places
 * the stores' positions, store_technicians the matrons who serve in a store. A time slot
 * ("yyyyMMddHHmm") is taken by a row of taken_slots or by an order (not cancelled) whose
 * service_start_time (seconds) falls on it; store_id "" is a home visit.
 */
final class Care {
	/** Projects per page of c=Index&a=hl: one, so that the two seeded projects page. */
	static final int PAGE = 1;

	static void register(State s) {
		s.on("Index", "hl", p -> hl(s, p));
		s.on("Index", "service", p -> service(s, p));
		s.on("Index", "checkHlOrder", p -> checkHlOrder(s, p));
		s.on("Ma", "maStoreList", p -> maStoreList(s, p));
		s.on("other", "getServicingTime", p -> State.map("servicing_time",
				slots(s, given(p.get("store_id")), given(p.get("employee_id")))));
	}

	/** One page of care projects, sorted by the field (recommend: the home's recommended first); imp "1" keeps the recommended. */
	@SuppressWarnings("unchecked")
	static Object hl(State s, Map<String, String> p) {
		final List<?> recommended = (List<?>) ((Map<String, Object>) s.db.get("index")).get("recommend");
		final String sort = p.get("sort");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table("services")) {
			if ("0".equals(r.get("is_ma_item")) && (!"1".equals(p.get("imp")) || recommended.contains(r.get("id")))) {
				list.add(r);
			}
		}
		Collections.sort(list, (a, b) -> "recommend".equals(sort)
				? Boolean.compare(recommended.contains(a.get("id")), recommended.contains(b.get("id")))
				: Double.compare(Double.parseDouble((String) a.get(sort)), Double.parseDouble((String) b.get(sort))));
		if (!"asc".equals(p.get("fx"))) {
			Collections.reverse(list);
		}
		int from = PAGE * Integer.parseInt(p.get("p"));
		if (from >= list.size()) {
			throw new State.Err("暂无数据");
		}
		return State.map("service_list", list.subList(from, Math.min(from + PAGE, list.size())));
	}

	/** A care project with its detail, the member's favourite mark, and the stores nearest the position first. */
	static Object service(State s, Map<String, String> p) {
		Map<String, Object> service = s.find("services", "id", p.get("id"));
		if (service == null) {
			throw new State.Err("项目不存在");
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>(service);
		Map<String, Object> more = s.find("care", "id", p.get("id"));
		if (more != null) {
			info.putAll(more);
		}
		boolean fav = false;
		for (Map<String, Object> f : s.table("service_favs")) {
			fav |= f.get("member_id").equals(p.get("member_id")) && f.get("service_id").equals(info.get("id"));
		}
		info.put("favo", fav ? "1" : "0");
		double lat = Double.parseDouble(p.get("latitude"));
		double lng = Double.parseDouble(p.get("longitude"));
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> place : s.table("store_places")) {
			Map<String, Object> store = new LinkedHashMap<String, Object>(s.find("stores", "id", place.get("store_id")));
			store.put("distance", String.valueOf(Math.round(metres(lat, lng,
					Double.parseDouble((String) place.get("latitude")), Double.parseDouble((String) place.get("longitude"))))));
			stores.add(store);
		}
		Collections.sort(stores, (a, b) -> Long.compare(Long.parseLong((String) a.get("distance")),
				Long.parseLong((String) b.get("distance"))));
		return State.map("service_info", info, "service", info, "stores", stores, "share",
				State.map("url", "http://api.nursing.example/wap.php?c=Index&a=service&id=" + info.get("id"),
						"title", info.get("title"), "desc", info.get("intro")));
	}

	/** The price of a care booking: the project's price less the held coupon's (coupons_id "0": none). */
	static Object checkHlOrder(State s, Map<String, String> p) {
		Map<String, Object> service = s.find("services", "id", p.get("service_id"));
		int total = Integer.parseInt((String) service.get("base_price"));
		if (!"0".equals(p.get("coupons_id"))) {
			Map<String, Object> held = s.find("member_coupons", "id", p.get("coupons_id"));
			if (held == null || !"0".equals(held.get("status"))) {
				throw new State.Err("优惠券不可用");
			}
			total -= Integer.parseInt((String) s.find("coupons", "id", held.get("coupon_id")).get("price"));
		}
		return State.map("total", String.valueOf(Math.max(total, 0)), "intro", "预约时间前24小时可免费取消订单", "sides",
				"在线支付", "score", "100", "value", "1");
	}

	/** The technicians of the store who are free at time_stamp (one page holds them all). */
	static Object maStoreList(State s, Map<String, String> p) {
		List<Map<String, Object>> mas = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : s.table("store_technicians")) {
			if (t.get("store_id").equals(p.get("store_id")) && "0".equals(p.get("p"))
					&& !slots(s, p.get("store_id"), (String) t.get("employee_id")).contains(p.get("time_stamp"))) {
				mas.add(new LinkedHashMap<String, Object>(s.find("matrons", "id", t.get("employee_id"))));
			}
		}
		if (mas.isEmpty()) {
			throw new State.Err("该时段暂无可约技师");
		}
		return State.map("mas", mas);
	}

	/** The taken slots of the store ("" home visits) and, if given, of the technician. */
	static List<String> slots(State s, String store, String employee) {
		List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>(s.table("taken_slots"));
		SimpleDateFormat slot = new SimpleDateFormat("yyyyMMddHHmm");
		for (Map<String, Object> o : s.table("orders")) {
			if (o.get("service_start_time") != null && !"-1".equals(o.get("status"))) {
				taken.add(State.map("store_id", given(String.valueOf(o.get("store_id"))), "employee_id",
						given(String.valueOf(o.get("employee_id"))), "time",
						slot.format(new Date(Long.parseLong(String.valueOf(o.get("service_start_time"))) * 1000L))));
			}
		}
		List<String> times = new ArrayList<String>();
		for (Map<String, Object> t : taken) {
			if (t.get("store_id").equals(store) && (employee.isEmpty() || t.get("employee_id").equals(employee))) {
				times.add((String) t.get("time"));
			}
		}
		return times;
	}

	/** A parameter the app may send as null (the text "null") or leave out: "" then. */
	static String given(String v) {
		return v == null || "null".equals(v) ? "" : v;
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
