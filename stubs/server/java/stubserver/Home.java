package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** API handlers of the stand-in server for the home tab: favourite services, cities, reading pages. */
final class Home {
	/** Rows of one page of Other/antenatalList. */
	static final int PAGE = 5;

	static void register(final State s) {
		s.on("Member", "addSerFav", p -> {
			Map<String, Object> m = s.member(p);
			if (fav(s, m, p.get("service_id")) == null) {
				s.table("service_favs").add(State.map("id", String.valueOf(s.random.nextInt(1000000)),
						"member_id", m.get("id"), "service_id", p.get("service_id")));
			}
			return State.map("service_id", p.get("service_id"));
		});
		s.on("Member", "cancelSerFav", p -> {
			Map<String, Object> f = fav(s, s.member(p), p.get("service_id"));
			if (f == null) {
				throw new State.Err("未收藏该服务");
			}
			s.table("service_favs").remove(f);
			return State.map("service_id", p.get("service_id"));
		});
		s.on("Public", "cityList", p -> s.table("cities"));
		// articles of one kind (type), a page (p) at a time
		s.on("Other", "antenatalList", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.table("articles")) {
				if (a.get("type").equals(p.get("type"))) {
					rows.add(a);
				}
			}
			int from = Integer.parseInt(p.get("p")) * PAGE;
			if (from >= rows.size()) {
				throw new State.Err("暂无数据");
			}
			return State.map("antenatal_list", rows.subList(from, Math.min(from + PAGE, rows.size())));
		});
		// the reading for a day: distance = days from the due date (-280 ... +90)
		s.on("Other", "readToday", p -> {
			int distance;
			try {
				distance = Integer.parseInt(String.valueOf(p.get("distance")).trim());
			} catch (NumberFormatException e) {
				throw new State.Err("参数错误");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.table("readings")) {
				if (((Number) r.get("from")).intValue() <= distance && distance <= ((Number) r.get("to")).intValue()) {
					list.add(r);
				}
			}
			if (list.isEmpty()) {
				throw new State.Err("暂无数据");
			}
			return State.map("list", list);
		});
	}

	/** The member's favourite row of the service, or null. */
	private static Map<String, Object> fav(State s, Map<String, Object> m, String serviceId) {
		for (Map<String, Object> f : s.table("service_favs")) {
			if (f.get("member_id").equals(m.get("id")) && f.get("service_id").equals(serviceId)) {
				return f;
			}
		}
		return null;
	}
}
