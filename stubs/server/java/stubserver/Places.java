package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for addresses and coupons. addresses: one row per address
 * (member_id, name, mobile, address, unit_no, master "1" for the default). member_coupons: the
 * coupons a member holds (coupon_id of the coupons table, status "0" unused / "1" used); a member
 * gets the rows of coupon_gifts the first time the coupons are asked for.
 */
final class Places {
	static final int PAGE = 3;

	static void register(State s) {
		s.on("Member", "address", p -> address(s, p));
		s.on("Member", "editAddress", p -> editAddress(s, p));
		s.on("Member", "delAddress", p -> delAddress(s, p));
		s.on("Member", "setMasterAddress", p -> setMasterAddress(s, p));
		s.on("Member", "coupons", p -> coupons(s, p));
		s.on("Member", "coupon", p -> coupon(s, p));
	}

	/** The member's addresses, the default first. */
	static Object address(State s, Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : addresses(s, s.member(p))) {
			list.add("1".equals(a.get("master")) ? 0 : list.size(), a);
		}
		return State.map("memberAddress", list);
	}

	/** Adds an address, or changes the member's address of the given id. */
	static Object editAddress(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		if (!String.valueOf(p.get("mobile")).matches("1\\d{10}")) {
			throw new State.Err("手机号格式不正确");
		}
		Map<String, Object> a;
		if (p.get("id") != null) {
			a = own(s, m, p.get("id"));
		} else {
			a = State.map("id", nextId(s, "addresses"), "member_id", m.get("id"), "unit_no", "",
					"master", addresses(s, m).isEmpty() ? "1" : "0");
			s.table("addresses").add(a);
		}
		a.put("name", p.get("name"));
		a.put("mobile", p.get("mobile"));
		a.put("address", p.get("address"));
		return a;
	}

	static Object delAddress(State s, Map<String, String> p) {
		s.table("addresses").remove(own(s, s.member(p), p.get("id")));
		return State.map();
	}

	static Object setMasterAddress(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		Map<String, Object> master = own(s, m, p.get("id"));
		for (Map<String, Object> a : addresses(s, m)) {
			a.put("master", a == master ? "1" : "0");
		}
		return State.map();
	}

	/** One page of the member's coupons of the status ("0" unused, "1" used). */
	static Object coupons(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> held = held(s, m);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int from = PAGE * Integer.parseInt(p.get("p"));
		for (Map<String, Object> c : held) {
			if (c.get("status").equals(p.get("status")) && from-- <= 0 && list.size() < PAGE) {
				list.add(shown(s, c));
			}
		}
		if (list.isEmpty()) {
			throw new State.Err("暂无优惠券");
		}
		return State.map("coupons_list", list);
	}

	static Object coupon(State s, Map<String, String> p) {
		for (Map<String, Object> c : held(s, s.member(p))) {
			if (c.get("id").equals(p.get("id"))) {
				return State.map("coupon_info", shown(s, c));
			}
		}
		throw new State.Err("优惠券不存在");
	}

	/** A held coupon as the app reads it: the coupon's fields, id and coupons_id being the held row's id. */
	private static Map<String, Object> shown(State s, Map<String, Object> held) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(s.find("coupons", "id", held.get("coupon_id")));
		c.put("id", held.get("id"));
		c.put("coupons_id", held.get("id"));
		c.put("status", held.get("status"));
		return c;
	}

	private static List<Map<String, Object>> held(State s, Map<String, Object> m) {
		List<Map<String, Object>> held = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.table("member_coupons")) {
			if (c.get("member_id").equals(m.get("id"))) {
				held.add(c);
			}
		}
		if (held.isEmpty()) {
			for (Map<String, Object> g : s.table("coupon_gifts")) {
				Map<String, Object> c = State.map("id", nextId(s, "member_coupons"), "member_id", m.get("id"),
						"coupon_id", g.get("coupon_id"), "status", g.get("status"));
				s.table("member_coupons").add(c);
				held.add(c);
			}
		}
		return held;
	}

	private static List<Map<String, Object>> addresses(State s, Map<String, Object> m) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.table("addresses")) {
			if (a.get("member_id").equals(m.get("id"))) {
				list.add(a);
			}
		}
		return list;
	}

	/** The member's address of the id; another member's or a missing one is refused. */
	private static Map<String, Object> own(State s, Map<String, Object> m, String id) {
		for (Map<String, Object> a : addresses(s, m)) {
			if (a.get("id").equals(id)) {
				return a;
			}
		}
		throw new State.Err("地址不存在");
	}

	private static String nextId(State s, String table) {
		int max = 0;
		for (Map<String, Object> row : s.table(table)) {
			max = Math.max(max, Integer.parseInt(String.valueOf(row.get("id"))));
		}
		return String.valueOf(max + 1);
	}
}
