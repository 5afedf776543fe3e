package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for orders, their states, payment and ratings.
 * An order row (table "orders") has the keys the beans bind: id, order_id (= id), order_no, member_id, service_id,
 * employee_id ("0" while no technician is assigned), status, price, preprice (deposit still to pay), balance (the
 * rest), prepay_percent, address, service_start_time, service_end_time, create_time (seconds), pay_tip.
 * status: "1" placed, "3" technician assigned (deposit to pay), "5" deposit paid (balance to pay), "7" paid, waiting
 * for the service, "9" in service, "13" served (to rate), "15" rated, "-1" cancelled. Order/myOrder (我的) shows them
 * as 1 to pay, 2 waiting, 3 in service, 4 to rate, 5 finished, 0 cancelled.
 */
final class Orders {
	static final int PAGE = 5;
	static final String[][] STATES = { { "1", "已下单", "订单已提交，等待分配技师" }, { "3", "已分配", "技师已分配，请支付定金" },
			{ "5", "已预付", "定金已支付，请付清尾款" }, { "7", "待服务", "款项已付清，等待服务" }, { "9", "服务中", "技师正在为您服务" },
			{ "13", "待评价", "服务已完成，请您评价" }, { "15", "已完成", "感谢您的评价" }, { "-1", "已取消", "订单已取消" } };

	static void register(State s) {
		s.on("Member", "orders", p -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : mine(s, s.member(p))) {
				if ("0".equals(p.get("status")) || o.get("status").equals(p.get("status"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(o);
					row.put("service", s.find("services", "id", o.get("service_id")));
					row.put("status_text", state(o)[1]);
					list.add(row);
				}
			}
			return State.map("orders", page(list, p.get("p"), "暂无订单"));
		});
		s.on("Order", "myOrder", p -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : mine(s, s.member(p))) {
				String mine = "11123450".charAt(index(o)) + "";
				if (mine.equals(p.get("status"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(o);
					row.put("status", mine);
					row.put("employee", s.find("matrons", "id", o.get("employee_id")));
					list.add(row);
				}
			}
			return State.map("mas", page(list, p.get("p"), "暂无订单"));
		});
		s.on("Member", "orderInfo", p -> {
			Map<String, Object> o = order(s, s.member(p), p.get("order_id"));
			Map<String, Object> service = new LinkedHashMap<String, Object>(s.find("services", "id", o.get("service_id")));
			service.put("prepay_percent", o.containsKey("prepay_percent") ? o.get("prepay_percent") : "100");
			Map<String, Object> employee = State.map("id", "");
			if (!"0".equals(o.get("employee_id"))) {
				employee = new LinkedHashMap<String, Object>(s.find("matrons", "id", o.get("employee_id")));
				employee.put("service_start_time", o.get("service_start_time"));
				employee.put("service_end_time", o.get("service_end_time"));
			}
			String[] names = { "产后护理", "月嫂服务", "育婴服务" };
			return State.map("orderInfo", o, "serviceInfo", service, "employee", employee,
					"serviceName", names[Integer.parseInt((String) service.get("is_ma_item"))]);
		});
		s.on("Order", "deposit", p -> {
			Map<String, Object> m = s.member(p);
			Map<String, Object> o = order(s, m, p.get("oid"));
			Map<String, Object> service = s.find("services", "id", o.get("service_id"));
			Map<String, Object> employee = s.find("matrons", "id", o.get("employee_id"));
			return State.map("member_name", m.get("realname"), "mobile", m.get("mobile"), "address", o.get("address"),
					"order_no", o.get("order_no"), "service", State.map("title", employee == null ? "待分配" : employee.get("title"),
							"total", due(o) == null ? o.get("price") : due(o), "start_time", o.get("service_start_time"),
							"end_time", o.get("service_end_time"), "titlepic", service.get("titlepic")));
		});
		s.on("Order", "cancleOrder", p -> {
			Map<String, Object> o = order(s, s.member(p), p.get("order_id"));
			if (!"1".equals(o.get("status")) && !"3".equals(o.get("status"))) {
				throw new State.Err("该订单已付款，不能取消");
			}
			change(o, "-1");
			return State.map();
		});
		s.on("Order", "orderStatus", p -> {
			Map<String, Object> o = order(s, s.member(p), p.get("oid"));
			List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
			int current = index(o);
			for (int i = 0; i < STATES.length; i++) {
				if (current == 7 ? i == 0 || i == 7 : i <= current) {
					boolean now = i == current;
					steps.add(State.map("status", STATES[i][1], "text", STATES[i][2], "isCurr", now ? "1" : "0", "datetime",
							now && o.containsKey("update_time") ? o.get("update_time") : o.get("create_time")));
				}
			}
			return State.map("order_no", o.get("order_no"), "order_state", steps);
		});
		s.on("Pay", "pingxx", p -> {
			if (p.get("oid") == null) {
				return Shop.charge(s, p);
			}
			Map<String, Object> o = order(s, s.member(p), p.get("oid"));
			if (due(o) == null) {
				throw new State.Err("该订单无需支付");
			}
			return charge(s, p, "order_id", o.get("id"), "order_no", o.get("order_no"), "amount", due(o));
		});
		// What the payment provider reports once a charge is paid (the payment stand-in sends it on "success").
		s.on("Pay", "webhook", p -> {
			Map<String, Object> charge;
			try {
				charge = s.find("charges", "id", State.JSON.readTree(p.get("charge")).path("data").path("id").getTextValue());
			} catch (java.io.IOException e) {
				throw new State.Err("charge 错误");
			}
			if (charge.containsKey("goods_id")) {
				Shop.paid(s, charge);
				return State.map();
			}
			Map<String, Object> o = s.find("orders", "id", charge.get("order_id"));
			if (!Boolean.TRUE.equals(charge.get("paid")) && due(o) != null) {
				charge.put("paid", true);
				if ("3".equals(o.get("status"))) {
					o.put("preprice", "0");
					change(o, "0".equals(o.get("balance")) ? "7" : "5");
				} else {
					change(o, "7");
				}
			}
			return State.map();
		});
		s.on("Member", "editComment", p -> {
			Map<String, Object> m = s.member(p);
			Map<String, Object> o = order(s, m, p.get("order_id"));
			if (!"13".equals(o.get("status"))) {
				throw new State.Err("该订单不能评价");
			}
			Map<String, Object> c = State.map("id", String.valueOf(s.table("comments").size() + 1), "order_id", o.get("id"),
					"member_id", m.get("id"), "nickname", m.get("nickname"), "create_time", now());
			for (String k : new String[] { "employee_id", "service_speed", "employee_behavor", "service_quality", "communication", "newstext" }) {
				c.put(k, p.get(k));
			}
			s.table("comments").add(c);
			change(o, "15");
			return State.map();
		});
		s.on("Order", "comment", p -> {
			order(s, s.member(p), p.get("oid"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.table("comments")) {
				if (c.get("order_id").equals(p.get("oid"))) {
					list.add(c);
				}
			}
			return State.map("mas", page(list, p.get("p"), "暂无评价"));
		});
	}

	/** Keeps and gives a new unpaid charge of the pay_type; kv: its amount and what it pays for. */
	static Map<String, Object> charge(State s, Map<String, String> p, Object... kv) {
		Map<String, Object> charge = State.map("id", "ch_" + (s.table("charges").size() + 1), "object", "charge",
				"channel", p.get("pay_type"), "paid", false);
		charge.putAll(State.map(kv));
		s.table("charges").add(charge);
		return charge;
	}

	static List<Map<String, Object>> mine(State s, Map<String, Object> m) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.table("orders")) {
			if (o.get("member_id").equals(m.get("id"))) {
				list.add(o);
			}
		}
		return list;
	}

	static Map<String, Object> order(State s, Map<String, Object> m, String id) {
		Map<String, Object> o = s.find("orders", "id", id);
		if (o == null || !o.get("member_id").equals(m.get("id"))) {
			throw new State.Err("订单不存在");
		}
		return o;
	}

	/** Page p (from 0) of the list; an empty page is an error. */
	static List<Map<String, Object>> page(List<Map<String, Object>> list, String p, String empty) {
		int from = (p == null ? 0 : Integer.parseInt(p)) * PAGE;
		if (from >= list.size()) {
			throw new State.Err(empty);
		}
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	static int index(Map<String, Object> o) {
		for (int i = 0; i < STATES.length; i++) {
			if (STATES[i][0].equals(o.get("status"))) {
				return i;
			}
		}
		return 0;
	}

	static String[] state(Map<String, Object> o) {
		return STATES[index(o)];
	}

	/** The amount to pay now: the deposit in "3", the rest in "5"; null when nothing is due. */
	static Object due(Map<String, Object> o) {
		return "3".equals(o.get("status")) ? o.get("preprice") : "5".equals(o.get("status")) ? o.get("balance") : null;
	}

	static void change(Map<String, Object> o, String status) {
		o.put("status", status);
		o.put("update_time", now());
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
