package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for matron packages (services is_ma_item "1"), nanny projects ("2") and
 * followed projects. A project's month quota is its services row's limit_by_month / limit_by_month_used: while a
 * place is left it sells at base_price, else at origin_price; an order at the discount counts one place.
 * service_details: what the detail page shows beyond the services row. project_pics: the top picture of the
 * package list (type "ma") and of the nanny list ("yes"). service_favs (member_id, service_id): the followed projects.
 * A share (member/getScore type 3) earns SHARE_SCORE points: the member row's "score" and a score_logs row.
 */
final class Packages {
	static final int PAGE = 4;
	static final int SHARE_SCORE = 10;

	static void register(State s) {
		s.on("Ma", "ma", p -> State.map("mas", projects(s, "1"), "pic", s.find("project_pics", "type", "ma")));
		s.on("Yes", "listYes", p -> State.map("list_yes", projects(s, "2"), "pic", s.find("project_pics", "type", "yes")));
		s.on("Ma", "details", p -> details(s, p));
		s.on("Member", "serFavList", p -> serFavList(s, p));
		s.on("member", "getScore", p -> {
			Map<String, Object> m = s.member(p);
			int score = (m.get("score") == null ? 0 : Integer.parseInt(String.valueOf(m.get("score")))) + SHARE_SCORE;
			m.put("score", String.valueOf(score));
			s.table("score_logs").add(State.map("member_id", m.get("id"), "score", String.valueOf(SHARE_SCORE), "type", "1",
					"title", "分享获得积分", "create_time", String.valueOf(System.currentTimeMillis() / 1000)));
			return State.map("score", String.valueOf(score));
		});
		s.on("yes", "checkYesOrder", p -> {
			int[] price = price(s, p);
			return State.map("intro", "预付30%定金后为您安排育婴师，尾款在服务开始前付清", "sides", "在线支付", "total",
					String.valueOf(price[0]), "prepay", String.valueOf(price[1]));
		});
		s.on("Order", "pubYesPro", p -> pubYesPro(s, p));
	}

	static List<Map<String, Object>> projects(State s, String type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : s.table("services")) {
			if (type.equals(row.get("is_ma_item"))) {
				list.add(row);
			}
		}
		return list;
	}

	static Map<String, Object> service(State s, String id) {
		Map<String, Object> row = s.find("services", "id", id);
		if (row == null) {
			throw new State.Err("项目不存在");
		}
		return row;
	}

	static Object details(State s, Map<String, String> p) {
		Map<String, Object> service = new LinkedHashMap<String, Object>(service(s, p.get("id")));
		service.putAll(s.find("service_details", "id", p.get("id")));
		service.put("favo", fav(s, p.get("member_id"), p.get("id")) ? "1" : "0");
		return State.map("service", service, "share", State.map("title", service.get("title"), "url",
				"http://api.nursing.example/api.php?c=Ma&a=details&id=" + p.get("id"), "desc", service.get("intro")));
	}

	static boolean fav(State s, Object member, Object service) {
		for (Map<String, Object> f : s.table("service_favs")) {
			if (String.valueOf(f.get("member_id")).equals(String.valueOf(member)) && f.get("service_id").equals(service)) {
				return true;
			}
		}
		return false;
	}

	/** One page of the services the member follows, newest first, each a services row with its service_id. */
	static Object serFavList(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> favs = s.table("service_favs");
		int from = PAGE * Integer.parseInt(p.get("p"));
		for (int i = favs.size() - 1; i >= 0 && list.size() < PAGE; i--) {
			if (String.valueOf(favs.get(i).get("member_id")).equals(m.get("id")) && from-- <= 0) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(service(s, (String) favs.get(i).get("service_id")));
				row.put("service_id", row.get("id"));
				list.add(row);
			}
		}
		if (list.isEmpty()) {
			throw new State.Err("暂无关注项目");
		}
		return State.map("service_favorite", list);
	}

	/** Places left this month at the discount price. */
	static int rest(Map<String, Object> service) {
		return Integer.parseInt((String) service.get("limit_by_month")) - Integer.parseInt((String) service.get("limit_by_month_used"));
	}

	/** Total and deposit (30%): the month price (base while a place is left) times service_months, less the coupon. */
	static int[] price(State s, Map<String, String> p) {
		Map<String, Object> service = service(s, p.get("service_id"));
		int total = Integer.parseInt((String) service.get(rest(service) >= 1 ? "base_price" : "origin_price"))
				* Integer.parseInt(p.get("service_months"));
		Map<String, Object> held = s.find("member_coupons", "id", p.get("coupons_id"));
		if (held != null) {
			total -= Integer.parseInt((String) s.find("coupons", "id", held.get("coupon_id")).get("price"));
		}
		return new int[] { total, total * 3 / 10 };
	}

	/** Places the nanny order ("1" placed, no technician yet): from service_start_time (yyyyMMdd), months of spend_time days. */
	static Object pubYesPro(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		Map<String, Object> service = service(s, p.get("service_id"));
		int[] price = price(s, p);
		long start;
		try {
			start = new SimpleDateFormat("yyyyMMdd").parse(p.get("service_start_time")).getTime() / 1000;
		} catch (ParseException e) {
			throw new State.Err("请选择服务日期");
		}
		if (rest(service) >= 1) {
			service.put("limit_by_month_used", String.valueOf(Integer.parseInt((String) service.get("limit_by_month_used")) + 1));
		}
		Map<String, Object> held = s.find("member_coupons", "id", p.get("coupons_id"));
		if (held != null) {
			held.put("status", "1");
		}
		String id = String.valueOf(s.table("orders").size() + 1);
		long now = System.currentTimeMillis() / 1000;
		int months = Integer.parseInt(p.get("service_months"));
		s.table("orders").add(State.map("id", id, "order_id", id, "order_no", "MJ" + now + id, "member_id", m.get("id"),
				"service_id", p.get("service_id"), "employee_id", "0", "status", "1", "price", String.valueOf(price[0]),
				"preprice", String.valueOf(price[1]), "balance", String.valueOf(price[0] - price[1]), "prepay_percent", "30",
				"address", p.get("address"), "mobile", p.get("mobile"), "service_start_time", String.valueOf(start),
				"service_end_time", String.valueOf(start + 86400L * months * Integer.parseInt((String) service.get("spend_time"))), "create_time", String.valueOf(now),
				"pay_tip", "尾款请在服务开始前付清", "coupons_id", p.get("coupons_id"), "summary", p.get("summary"), "pay_type",
				p.get("pay_type"), "service_glass", p.get("service_glass"), "age", p.get("age"), "origin", p.get("origin"),
				"children", p.get("children"), "service_months", p.get("service_months")));
		return State.map("order", State.map("order_id", id));
	}
}
