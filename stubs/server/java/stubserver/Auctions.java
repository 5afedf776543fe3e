package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for auctions (bookings by bidding). An auction is a member's booking
 * (status "0" open, "1" ended); every matron of the seed bids on a new one. A bid (compete) has the status
 * "0" bid, "1" interview agreed, "2" passed, "3" not passed, "4" refused.
 */
final class Auctions {
	static void register(State s) {
		s.on("Order", "auction", p -> auction(s, p));
		s.on("Order", "myAuction", p -> myAuction(s, p));
		s.on("Order", "overCompeteOrder", p -> {
			own(s, p, p.get("id")).put("status", "1");
			return State.map("result", "竞价已结束");
		});
		s.on("Order", "auctionList2", p -> auctionList(s, p));
		s.on("Order", "refuseInterview", p -> {
			compete(s, p, p.get("compete_id")).put("status", p.get("status"));
			return State.map("result", "3".equals(p.get("status")) ? "已设为不通过" : "已拒绝");
		});
		s.on("Order", "passInterview", p -> {
			compete(s, p, p.get("compete_id")).put("status", "2");
			return State.map("result", "面试已通过");
		});
		s.on("Order", "checkView", p -> checkView(s, p));
		s.on("Order", "interview", p -> interview(s, p));
	}

	static Object auction(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		int start = Integer.parseInt(p.get("startPriceVal"));
		int end = Integer.parseInt(p.get("endPriceVal"));
		if (start > end) {
			throw new State.Err("最低预算不能高于最高预算");
		}
		String id = nextId(s.table("auctions"), 1);
		s.table("auctions").add(State.map("id", id, "member_id", m.get("id"), "order_no",
				"JJ" + p.get("selectYcqVal") + id, "status", "0", "titlepic", m.get("titlepic"), "service_start_time",
				p.get("selectYcqVal"), "start_price", p.get("startPriceVal"), "end_price", p.get("endPriceVal"), "region",
				p.get("regionLi"), "level", p.get("levelLi"), "meals_taste", p.get("mealsTasteLi"), "summary",
				p.get("summaryVal")));
		for (Map<String, Object> ma : s.table("matrons")) {
			int price = Math.min(Math.max(Integer.parseInt((String) ma.get("price")), start), end);
			s.table("competes").add(State.map("id", nextId(s.table("competes"), 101), "auction_id", id, "employee_id",
					ma.get("id"), "price", String.valueOf(price), "status", "0", "interview_date", "", "remark", ""));
		}
		return State.map();
	}

	/** The member's auctions, newest first, and the matrons they refused or did not pass. */
	static Object myAuction(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> refused = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.table("auctions")) {
			if (a.get("member_id").equals(m.get("id"))) {
				orders.add(0, a);
				for (Map<String, Object> c : bids(s, a)) {
					if ("3".equals(c.get("status")) || "4".equals(c.get("status"))) {
						refused.add(State.map("order_no", a.get("order_no"), "price", c.get("price"), "employee",
								employee(s, c)));
					}
				}
			}
		}
		if (orders.isEmpty()) {
			throw new State.Err("暂无竞价");
		}
		return State.map("competeOrder", orders, "employeeInfo", refused);
	}

	static Object auctionList(State s, Map<String, String> p) {
		List<Map<String, Object>> mas = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : bids(s, own(s, p, p.get("id")))) {
			mas.add(State.map("id", c.get("id"), "price", c.get("price"), "employee", employee(s, c)));
		}
		return State.map("mas", mas);
	}

	/** The bids picked for an interview must be open bids on the member's auction. */
	static Object checkView(State s, Map<String, String> p) {
		Map<String, Object> a = own(s, p, p.get("order_id"));
		if (p.get("competeId_str").isEmpty()) {
			throw new State.Err("请选择面试月嫂");
		}
		for (String id : p.get("competeId_str").split(",")) {
			Map<String, Object> c = s.find("competes", "id", id);
			if (c == null || !c.get("auction_id").equals(a.get("id")) || !"0".equals(c.get("status"))) {
				throw new State.Err("所选月嫂不能约面试");
			}
		}
		return State.map("competeId_str", p.get("competeId_str"));
	}

	static Object interview(State s, Map<String, String> p) {
		if (p.get("interview_date").isEmpty()) {
			throw new State.Err("请选择面试日期");
		}
		for (String id : p.get("competeId_str").split(",")) {
			Map<String, Object> c = compete(s, p, id);
			c.put("status", "1");
			c.put("interview_date", p.get("interview_date"));
			c.put("remark", p.get("remark"));
		}
		return State.map();
	}

	/** The member's auction of this id. */
	static Map<String, Object> own(State s, Map<String, String> p, String id) {
		Map<String, Object> m = s.member(p);
		Map<String, Object> a = s.find("auctions", "id", id);
		if (a == null || !a.get("member_id").equals(m.get("id"))) {
			throw new State.Err("竞价不存在");
		}
		return a;
	}

	/** A bid on one of the member's auctions. */
	static Map<String, Object> compete(State s, Map<String, String> p, String id) {
		Map<String, Object> c = s.find("competes", "id", id);
		if (c == null) {
			throw new State.Err("竞价不存在");
		}
		own(s, p, (String) c.get("auction_id"));
		return c;
	}

	static List<Map<String, Object>> bids(State s, Map<String, Object> a) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.table("competes")) {
			if (c.get("auction_id").equals(a.get("id"))) {
				list.add(c);
			}
		}
		return list;
	}

	/** The bidding matron, with the bid's status; none once she is no longer listed. */
	static Map<String, Object> employee(State s, Map<String, Object> c) {
		Map<String, Object> ma = s.find("matrons", "id", c.get("employee_id"));
		if (ma == null) {
			return null;
		}
		Map<String, Object> e = new LinkedHashMap<String, Object>(ma);
		e.put("status", c.get("status"));
		e.put("taste_str", Arrays.asList(e.get("label")));
		return e;
	}

	static String nextId(List<Map<String, Object>> table, int first) {
		int id = first;
		for (Map<String, Object> row : table) {
			id = Math.max(id, Integer.parseInt((String) row.get("id")) + 1);
		}
		return String.valueOf(id);
	}
}
