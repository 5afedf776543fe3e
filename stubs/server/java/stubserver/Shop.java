package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API handlers of the stand-in server for the points store and the member's points. A member's points are the
 * member row's "score" (a number as text; none is 0). score_logs: one row per change (member_id, score, type "1"
 * income / "2" expense, title, create_time in seconds), also written by the daily sign-in. exchanges: the goods a
 * member took (member_id, goods_id, address_id, title, score, order_no, create_time). Goods with a cash price are
 * paid through a charge (Pay/pingxx with goods_id, kept by Orders): its points are taken once the charge is paid.
 */
final class Shop {
	static final int PAGE = 10;

	static void register(State s) {
		s.on("member", "shopIndex", p -> shopIndex(s, p));
		s.on("member", "shopContext", p -> State.map("project", goods(s, p.get("id"))));
		s.on("member", "scoreConfirm", p -> scoreConfirm(s, p));
		s.on("Pay", "paymentScore", p -> paymentScore(s, p));
		s.on("member", "convertHistory", p -> convertHistory(s, p));
		s.on("member", "scoreHistory", p -> scoreHistory(s, p));
	}

	/** The goods and the member's points; a visitor (empty member_id) sees 0 points. */
	static Object shopIndex(State s, Map<String, String> p) {
		String score = p.get("member_id").isEmpty() ? "0" : String.valueOf(score(s.member(p)));
		return State.map("list", s.table("goods"), "score", score);
	}

	/** What an exchange of the goods costs, and the member's addresses for it. */
	static Object scoreConfirm(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> addList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.table("addresses")) {
			if (a.get("member_id").equals(m.get("id"))) {
				addList.add(a);
			}
		}
		return State.map("res", goods(s, p.get("goods_id")), "addList", addList);
	}

	/** Exchanges goods for points alone: takes the points, records the exchange. */
	static Object paymentScore(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		return State.map("order_no", exchange(s, m, checked(s, m, p), p.get("address_id")));
	}

	/** Points plus cash: an unpaid charge for the goods' cash price; nothing is taken until it is paid. */
	static Object charge(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		Map<String, Object> g = checked(s, m, p);
		return Orders.charge(s, p, "member_id", m.get("id"), "goods_id", g.get("id"), "address_id", p.get("address_id"),
				"amount", g.get("price"));
	}

	/** A charge of goods reported paid: the exchange is made, once. */
	static void paid(State s, Map<String, Object> charge) {
		if (!Boolean.TRUE.equals(charge.get("paid"))) {
			charge.put("paid", true);
			exchange(s, s.find("members", "id", charge.get("member_id")), goods(s, (String) charge.get("goods_id")),
					charge.get("address_id"));
		}
	}

	/** The goods of an exchange, whose address must be the member's and whose points the member must have. */
	private static Map<String, Object> checked(State s, Map<String, Object> m, Map<String, String> p) {
		Map<String, Object> g = goods(s, p.get("goods_id"));
		Map<String, Object> a = s.find("addresses", "id", p.get("address_id"));
		if (a == null || !a.get("member_id").equals(m.get("id"))) {
			throw new State.Err("请选择收货地址");
		}
		if (score(m) < Integer.parseInt((String) g.get("score"))) {
			throw new State.Err("积分不足");
		}
		return g;
	}

	/** Takes the goods' points, records the exchange and the score log; gives the order number. */
	private static String exchange(State s, Map<String, Object> m, Map<String, Object> g, Object addressId) {
		int cost = Integer.parseInt((String) g.get("score"));
		m.put("score", String.valueOf(score(m) - cost));
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		String orderNo = "S" + now + m.get("id") + s.random.nextInt(10);
		s.table("exchanges").add(State.map("member_id", m.get("id"), "goods_id", g.get("id"), "address_id", addressId,
				"title", g.get("title"), "score", "-" + cost, "order_no", orderNo, "create_time", now));
		s.table("score_logs").add(State.map("member_id", m.get("id"), "score", String.valueOf(cost), "type", "2",
				"title", "兑换" + g.get("title"), "create_time", now));
		return orderNo;
	}

	/** The member's exchanges, newest first, a page at a time. */
	static Object convertHistory(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : s.table("exchanges")) {
			if (e.get("member_id").equals(m.get("id"))) {
				logs.add(0, e);
			}
		}
		return State.map("logs", page(logs, p.get("p"), "暂无兑换记录"));
	}

	/** The member's score changes (type "0" all, "1" income, "2" expense), newest first, each with the balance after it. */
	static Object scoreHistory(State s, Map<String, String> p) {
		Map<String, Object> m = s.member(p);
		List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
		int balance = score(m);
		List<Map<String, Object>> all = s.table("score_logs");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> l = all.get(i);
			if (l.get("member_id").equals(m.get("id"))) {
				boolean income = "1".equals(l.get("type"));
				if ("0".equals(p.get("type")) || l.get("type").equals(p.get("type"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(l);
					row.put("score", (income ? "+" : "-") + l.get("score"));
					row.put("score_num", String.valueOf(balance));
					logs.add(row);
				}
				balance -= (income ? 1 : -1) * Integer.parseInt(String.valueOf(l.get("score")));
			}
		}
		return State.map("logs", page(logs, p.get("p"), "暂无积分记录"));
	}

	static int score(Map<String, Object> m) {
		Object score = m.get("score");
		return score == null ? 0 : Integer.parseInt(String.valueOf(score));
	}

	private static Map<String, Object> goods(State s, String id) {
		Map<String, Object> g = s.find("goods", "id", id);
		if (g == null) {
			throw new State.Err("商品不存在");
		}
		return g;
	}

	/** Page p (from 0) of the rows; an empty page answers the message. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String p, String empty) {
		int from = PAGE * Integer.parseInt(p);
		if (from >= rows.size()) {
			throw new State.Err(empty);
		}
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}
}
