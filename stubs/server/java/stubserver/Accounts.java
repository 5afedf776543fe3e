package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** API handlers of the stand-in server for members: register, password, binding, profile, the me tab, sign-in, settings, feedback. */
final class Accounts {
	static void register(State s) {
		s.on("Public", "register", p -> {
			code(s, p);
			if (s.find("members", "mobile", p.get("mobile")) != null) {
				throw new State.Err("该手机号已注册");
			}
			Map<String, Object> m = newMember(s, p.get("mobile"));
			m.put("password", p.get("password"));
			return State.map("id", m.get("id"));
		});
		s.on("Public", "repassword", p -> {
			code(s, p);
			Map<String, Object> m = s.find("members", "mobile", p.get("mobile"));
			if (m == null) {
				throw new State.Err("该手机号未注册");
			}
			m.put("password", p.get("password"));
			return State.map();
		});
		s.on("Public", "thirdBindMobile", p -> {
			code(s, p);
			Map<String, Object> m = s.find("members", "mobile", p.get("mobile"));
			if (m == null) {
				m = newMember(s, p.get("mobile"));
				m.put("password", p.get("password"));
				m.put("nickname", p.get("nickname"));
				m.put("title", p.get("nickname"));
				m.put("titlepic", p.get("titlepic"));
				m.put("sex", p.get("sex"));
			}
			m.put("weixin", p.get("weixin"));
			m.put("token", UUID.randomUUID().toString().replace("-", ""));
			return m;
		});
		s.on("Member", "index", p -> {
			Map<String, Object> m = s.member(p);
			String id = String.valueOf(m.get("id"));
			Map<String, Object> member = State.map("id", id, "title", m.get("title"), "titlepic", m.get("titlepic"),
					"intro", m.get("intro"), "score", score(m), "born_time", m.get("born_time"));
			Map<String, Object> count = State.map("fav_service_count", count(s, "service_favs", id, null, null),
					"fav_employee_count", count(s, "employee_favs", id, null, null),
					"compete_count", count(s, "competes", id, null, null),
					"wait_pay", count(s, "orders", id, "status", "1|3|5"), "wait_comment", count(s, "orders", id, "status", "13"),
					"sign", today().equals(m.get("sign_day")) ? "1" : "0");
			return State.map("member", member, "count", count);
		});
		s.on("Member", "signIn", p -> {
			Map<String, Object> m = s.member(p);
			if (today().equals(m.get("sign_day"))) {
				throw new State.Err("今天已签到");
			}
			m.put("sign_day", today());
			m.put("score", String.valueOf(Integer.parseInt(score(m)) + 5));
			s.table("score_logs").add(State.map("member_id", m.get("id"), "score", "5", "type", "1", "title", "每日签到",
					"create_time", String.valueOf(System.currentTimeMillis() / 1000)));
			return State.map("info", "签到成功，", "score", "5");
		});
		for (String field : new String[] { "Sex", "Title", "Realname", "Intro" }) {
			final String key = field.toLowerCase();
			s.on("Member", "change" + field, p -> {
				s.member(p).put(key, p.get(key));
				return State.map(key, p.get(key));
			});
		}
		s.on("Member", "changeBornTime", p -> {
			s.member(p).put("born_time", p.get("time"));
			return State.map("born_time", p.get("time"));
		});
		s.on("Member", "changeTitlepic", p -> {
			Map<String, Object> m = s.member(p);
			String pic = p.get("titlepic");
			if (pic == null || pic.isEmpty()) {
				throw new State.Err("上传失败");
			}
			m.put("titlepic_size", String.valueOf(pic.length()));
			return State.map("titlepic", m.get("titlepic"));
		});
		s.on("Other", "setMessage", p -> {
			s.table("messages").add(State.map("mb", p.get("mb"), "mes", p.get("mes")));
			return State.map("message", "提交成功，感谢您的反馈");
		});
	}

	/** The SMS code of the mobile must be the one sent last; it is used up. */
	private static void code(State s, Map<String, String> p) {
		String code = p.get("code");
		if (code == null || !code.equals(s.smsCodes.get(p.get("mobile")))) {
			throw new State.Err("验证码错误");
		}
		s.smsCodes.remove(p.get("mobile"));
	}

	private static Map<String, Object> newMember(State s, String mobile) {
		Map<String, Object> m = State.map("id", String.valueOf(s.table("members").size() + 1), "mobile", mobile,
				"token", "", "title", mobile, "titlepic", "http://api.nursing.example/img/3.png", "sex", "0", "intro", "",
				"address", "", "nickname", mobile, "realname", "", "born_time", "0");
		s.table("members").add(m);
		return m;
	}

	private static String score(Map<String, Object> m) {
		return m.get("score") == null ? "0" : String.valueOf(m.get("score"));
	}

	/** Rows of a table (none if the table is missing) of the member, where key equals value if a key is given. */
	private static String count(State s, String table, String memberId, String key, String value) {
		int n = 0;
		List<Map<String, Object>> rows = s.table(table);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Map<String, Object> r = rows.get(i);
			n += memberId.equals(String.valueOf(r.get("member_id"))) && (key == null || String.valueOf(r.get(key)).matches(value)) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
