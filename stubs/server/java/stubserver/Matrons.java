package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for matron pages, technician list, matron detail, comments and matron bookings.
 * Tables: "matrons" (is_golden the level 1-4, 4 gold; service_mold 1 月嫂, 2 护理, 21 育婴; location 1 south, 2 north,
 * 3 江浙沪; service_ids the services one can book with her), "employee_favs" (member_id, employee_id), "work_shows",
 * and the reviews in "matron_comments" and "comments" (graded by the mean of their four ratings).
 * Pages count from 0; an empty page is an error.
 */
final class Matrons {
	static final int PAGE = 4;

	static void register(State s) {
		s.on("Other", "mienShow", p -> State.map("employees", page(employees(s, p, false), p, "暂无数据")));
		s.on("Other", "golden_employee", p -> State.map("employees", page(employees(s, p, true), p, "暂无数据")));
		s.on("Other", "workShow", p -> State.map("list", page(s.table("work_shows"), p, "暂无数据")));
		s.on("Member", "addFavourite", p -> {
			Map<String, Object> m = s.member(p);
			if (fav(s, m.get("id"), p.get("employee_id")) != null) {
				throw new State.Err("您已收藏过该月嫂");
			}
			s.table("employee_favs").add(State.map("id", String.valueOf(s.table("employee_favs").size() + 1), "member_id",
					m.get("id"), "employee_id", p.get("employee_id")));
			return State.map();
		});
		s.on("Member", "cancelFavourite", p -> {
			Map<String, Object> f = fav(s, s.member(p).get("id"), p.get("employee_id"));
			if (f == null) {
				throw new State.Err("您还没有收藏该月嫂");
			}
			s.table("employee_favs").remove(f);
			return State.map();
		});
		s.on("Member", "favourite", p -> {
			Object member = s.member(p).get("id");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : s.table("employee_favs")) {
				if (f.get("member_id").equals(member)) {
					Map<String, Object> row = matron(s, f.get("employee_id"), member);
					row.put("employee_id", row.get("id"));
					row.put("id", f.get("id"));
					list.add(row);
				}
			}
			return State.map("employee_list", page(list, p, "暂无收藏"));
		});
		s.on("Ma", "maList", p -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ma : s.table("matrons")) {
				if (ma.get("service_mold").equals(p.get("service"))
						&& ("0".equals(p.get("is_golden")) || ma.get("is_golden").equals(p.get("is_golden")))) {
					list.add(matron(s, ma.get("id"), p.get("member_id")));
				}
			}
			return State.map("mas", page(list, p, "暂无符合条件的技师"));
		});
		s.on("Ma", "mas", p -> mas(s, p));
		s.on("Ma", "employee", p -> employee(s, p));
		s.on("Index", "comment", p -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : comments(s, p.get("employee_id"))) {
				if ("0".equals(p.get("type")) || grade(c).equals(p.get("type"))) {
					list.add(c);
				}
			}
			if (list.isEmpty()) {
				throw new State.Err("暂无评价");
			}
			return State.map("comment_list", list);
		});
		s.on("Ma", "checkMaOrder", p -> {
			Map<String, Object> ma = s.find("matrons", "id", p.get("employee_id"));
			// a package booking names no matron
			if (ma != null && !"1".equals(ma.get("status"))) {
				throw new State.Err("该月嫂档期已满，请选择其他月嫂");
			}
			int[] price = price(s, p);
			return State.map("intro", "预付30%定金后为您安排月嫂，尾款在服务开始前付清", "sides", "在线支付", "total",
					String.valueOf(price[0]), "prepay", String.valueOf(price[1]));
		});
		s.on("Order", "pubMa", p -> pubMa(s, p));
	}

	/** The matron rows the grids show (EmployeesBean keys), with the member's heart and the hearts counted. */
	static List<Map<String, Object>> employees(State s, Map<String, String> p, boolean gold) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ma : s.table("matrons")) {
			if (!gold || "4".equals(ma.get("is_golden"))) {
				Map<String, Object> e = State.map("id", ma.get("id"), "title", ma.get("title"), "titlepic", ma.get("titlepic"),
						"thumbnail", ma.get("thumbnail"), "price", ma.get("price"), "fav",
						fav(s, p.get("member_id"), ma.get("id")) == null ? "0" : "1", "fav_count", String.valueOf(favCount(s, ma.get("id"))));
				if (ma.containsKey("is_golden_recommend")) {
					e.put("is_golden_recommend", ma.get("is_golden_recommend"));
				}
				list.add(e);
			}
		}
		return list;
	}

	/** A copy of the matron with "collect": "1" when the member has her among the favourites. */
	static Map<String, Object> matron(State s, Object id, Object member) {
		Map<String, Object> ma = new LinkedHashMap<String, Object>(s.find("matrons", "id", id));
		ma.put("collect", fav(s, member, id) == null ? "0" : "1");
		return ma;
	}

	static Map<String, Object> fav(State s, Object member, Object employee) {
		for (Map<String, Object> f : s.table("employee_favs")) {
			if (String.valueOf(f.get("member_id")).equals(String.valueOf(member)) && f.get("employee_id").equals(employee)) {
				return f;
			}
		}
		return null;
	}

	static int favCount(State s, Object employee) {
		int n = 0;
		for (Map<String, Object> f : s.table("employee_favs")) {
			n += f.get("employee_id").equals(employee) ? 1 : 0;
		}
		return n;
	}

	static <T> List<T> page(List<T> list, Map<String, String> p, String empty) {
		int from = (p.get("p") == null ? 0 : Integer.parseInt(p.get("p"))) * PAGE;
		if (from >= list.size()) {
			throw new State.Err(empty);
		}
		return new ArrayList<T>(list.subList(from, Math.min(from + PAGE, list.size())));
	}

	/** 月嫂 for a booking: filtered by age (1 under 35, 2 35-45, 3 over 45), region and stars, sorted by order. */
	static Object mas(State s, Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ma : s.table("matrons")) {
			int age = Integer.parseInt((String) ma.get("age"));
			String a = p.get("ageType") == null ? "0" : p.get("ageType");
			if ("1".equals(ma.get("service_mold")) && (a.equals("0") || a.equals(age < 35 ? "1" : age <= 45 ? "2" : "3"))
					&& any(p.get("regionType"), ma.get("location")) && any(p.get("starType"), ma.get("glass"))) {
				list.add(matron(s, ma.get("id"), p.get("member_id")));
			}
		}
		final String key = "server_times".equals(p.get("order")) ? "service_times" : p.get("order");
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Integer.parseInt((String) y.get(key)) - Integer.parseInt((String) x.get(key));
			}
		});
		return State.map("mas", page(list, p, "暂无符合条件的月嫂"));
	}

	static boolean any(String wanted, Object value) {
		return wanted == null || wanted.equals("0") || wanted.equals(value);
	}

	@SuppressWarnings("unchecked")
	static Object employee(State s, Map<String, String> p) {
		if (s.find("matrons", "id", p.get("employee_id")) == null) {
			throw new State.Err("该技师不存在");
		}
		Map<String, Object> ma = matron(s, p.get("employee_id"), p.get("member_id"));
		List<Map<String, Object>> services = s.rows("services", (List<?>) ma.get("service_ids"));
		List<Map<String, Object>> carousel = new ArrayList<Map<String, Object>>();
		for (Object pic : (List<Object>) ma.get("show_pic")) {
			carousel.add(State.map("titlepic", pic));
		}
		return State.map("employee", ma, "fav", ma.get("collect"), "labels", ma.get("labels"), "showPic", ma.get("show_pic"),
				"carousel", carousel, "services", services, "service", services.get(0), "share",
				State.map("title", "推荐月嫂" + ma.get("title"), "url", ma.get("titlepic"), "desc", ma.get("intro")));
	}

	/** Her reviews: the seeded ones and those members wrote for their orders. */
	static List<Map<String, Object>> comments(State s, String employee) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(s.table("matron_comments"));
		if (s.table("comments") != null) {
			all.addAll(s.table("comments"));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : all) {
			if (String.valueOf(c.get("employee_id")).equals(employee)) {
				list.add(c);
			}
		}
		return list;
	}

	/** "5" good (mean of the ratings 4 or more), "3" middle (3 or more), "1" bad. */
	static String grade(Map<String, Object> c) {
		double sum = 0;
		for (String k : new String[] { "service_speed", "employee_behavor", "service_quality", "communication" }) {
			sum += Double.parseDouble(String.valueOf(c.get(k)));
		}
		return sum / 4 >= 4 ? "5" : sum / 4 >= 3 ? "3" : "1";
	}

	/** The total (the service's price less the coupon, not below 0) and the 30% deposit. */
	static int[] price(State s, Map<String, String> p) {
		int total = Integer.parseInt((String) s.find("services", "id", p.get("service_id")).get("base_price"));
		// coupons_id is the member's coupon (member_coupons), which names the coupon
		Map<String, Object> held = s.find("member_coupons", "id", p.get("coupons_id"));
		Map<String, Object> coupon = held == null ? null : s.find("coupons", "id", held.get("coupon_id"));
		if (coupon != null) {
			total = Math.max(total - Integer.parseInt((String) coupon.get("price")), 0);
		}
		return new int[] { total, total * 3 / 10 };
	}

	/**
	 * Places the order ("1" placed) while the service's monthly places (limit_by_month, 0 for none) last; it starts
	 * on the due date (yyyyMMdd) and lasts the service's days. A care slot taken for the store and technician is refused.
	 */
	static Object pubMa(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		Map<String, Object> service = s.find("services", "id", p.get("service_id"));
		int limit = Integer.parseInt((String) service.get("limit_by_month"));
		if (limit > 0 && Integer.parseInt((String) service.get("limit_by_month_used")) >= limit) {
			throw new State.Err("本月名额已满");
		}
		int[] price = price(s, p);
		String id = String.valueOf(s.table("orders").size() + 1);
		long start;
		try {
			// a matron or package booking sends the day, a care booking the day and the time of its slot
			String time = String.valueOf(p.get("service_start_time"));
			start = new java.text.SimpleDateFormat(time.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMdd").parse(time).getTime() / 1000;
			if (Care.slots(s, Care.given(p.get("store_id")), Care.given(p.get("employee_id"))).contains(time)) {
				throw new State.Err("该时段已被预约，请选择其他时间");
			}
		} catch (java.text.ParseException e) {
			throw new State.Err("请选择预产期");
		}
		long now = System.currentTimeMillis() / 1000;
		s.table("orders").add(State.map("id", id, "order_id", id, "order_no", "MJ" + now + id, "member_id", m.get("id"),
				"service_id", p.get("service_id"), "employee_id",
				p.get("employee_id") == null || p.get("employee_id").isEmpty() ? "0" : p.get("employee_id"), "status", "1", "price",
				String.valueOf(price[0]), "preprice", String.valueOf(price[1]), "balance", String.valueOf(price[0] - price[1]),
				"prepay_percent", "30", "address", p.get("address"), "mobile", p.get("mobile"), "service_start_time",
				String.valueOf(start), "service_end_time", String.valueOf(start + 86400L * Integer.parseInt((String) service.get("spend_time"))),
				"create_time", String.valueOf(now), "pay_tip", "尾款请在服务开始前付清", "coupons_id", p.get("coupons_id"), "summary",
				p.get("summary"), "pay_type", p.get("pay_type"), "store_id", p.get("store_id")));
		Map<String, Object> coupon = s.find("member_coupons", "id", p.get("coupons_id"));
		if (coupon != null && m.get("id").equals(coupon.get("member_id"))) {
			coupon.put("status", "1");
		}
		service.put("limit_by_month_used", String.valueOf(Integer.parseInt((String) service.get("limit_by_month_used")) + 1));
		return State.map("order", State.map("order_id", id));
	}
}
