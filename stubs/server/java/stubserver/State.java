package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The stand-in backend's data (tables read from seed.json, kept in memory) and its API handlers:
 * one small method per c/a, registered in the table of the constructor.
 */
public class State {
	/** A handler throws this to answer status "error" with data.ErrMsg. */
	public static class Err extends RuntimeException {
		public Err(String msg) {
			super(msg);
		}
	}

	interface Handler {
		Object handle(Map<String, String> p);
	}

	static final ObjectMapper JSON = new ObjectMapper();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	final Random random = new Random();
	/** Tables by name (services, matrons, members, orders ...), each a list of rows. */
	public Map<String, Object> db;
	/** Newest versionCode the server offers, and where its apk is (Public/version). */
	public int newestVersion;
	public String newVersionUrl;
	/** Last SMS code sent per mobile (Public/getCode). */
	public final Map<String, String> smsCodes = new HashMap<String, String>();

	State() {
		on("Public", "version", this::version);
		on("Public", "getCode", this::getCode);
		on("Public", "messageLogin", this::messageLogin);
		on("Index", "index", this::index);
		Accounts.register(this);
		Places.register(this);
		Home.register(this);
		Matrons.register(this);
		Packages.register(this);
		Care.register(this);
		Orders.register(this);
		Auctions.register(this);
		Shop.register(this);
		reset();
	}

	void on(String c, String a, Handler h) {
		handlers.put((c + "/" + a).toLowerCase(Locale.ROOT), h);
	}

	/** Runs c/a and gives the JSON answer. */
	synchronized String answer(String c, String a, Map<String, String> p) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Handler h = handlers.get((c + "/" + a).toLowerCase(Locale.ROOT));
		try {
			if (h == null) {
				throw new Err("接口不存在");
			}
			Object data = h.handle(p);
			out.put("status", "ok");
			out.put("data", data);
		} catch (Err e) {
			out.put("status", "error");
			out.put("data", map("ErrMsg", e.getMessage()));
		}
		return JSON.writeValueAsString(out);
	}

	/** Puts every table back to the seed. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		try (InputStream in = State.class.getResourceAsStream("seed.json")) {
			db = JSON.readValue(in, LinkedHashMap.class);
			// each area of the API may bring its own tables
			for (String area : new String[] { "accounts", "places", "home", "matrons", "packages", "care", "orders", "auctions", "shop" }) {
				InputStream more = State.class.getResourceAsStream("seed-" + area + ".json");
				if (more != null) {
					db.putAll(JSON.readValue(more, LinkedHashMap.class));
					more.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> version = (Map<String, Object>) db.get("version");
		newestVersion = ((Number) version.get("newest")).intValue();
		newVersionUrl = (String) version.get("url");
		smsCodes.clear();
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> table(String name) {
		return (List<Map<String, Object>>) db.get(name);
	}

	/** First row of the table whose key equals value (compared as text), or null. */
	public Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The member of a member_id + token pair; a pair that does not match answers "验证出错". */
	Map<String, Object> member(Map<String, String> p) {
		Map<String, Object> m = find("members", "id", p.get("member_id"));
		if (m == null || !String.valueOf(m.get("token")).equals(p.get("token"))) {
			throw new Err("验证出错");
		}
		return m;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Copies of the rows of a table with the given ids, in the order of the ids. */
	List<Map<String, Object>> rows(String table, List<?> ids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object id : ids) {
			list.add(new LinkedHashMap<String, Object>(find(table, "id", id)));
		}
		return list;
	}

	// ---- Public ----

	Object version(Map<String, String> p) {
		String v = p.get("v");
		if (v != null && v.matches("\\d+") && Integer.parseInt(v) >= newestVersion) {
			throw new Err("已是最新版本");
		}
		return map("new_version_url", newVersionUrl);
	}

	Object getCode(Map<String, String> p) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		smsCodes.put(p.get("mobile"), code);
		return map("code", code);
	}

	Object messageLogin(Map<String, String> p) {
		String mobile = p.get("mobile");
		String code = p.get("code");
		if (code == null || !code.equals(smsCodes.get(mobile))) {
			throw new Err("验证码错误");
		}
		smsCodes.remove(mobile);
		Map<String, Object> m = find("members", "mobile", mobile);
		if (m == null) {
			m = map("id", String.valueOf(table("members").size() + 1), "mobile", mobile, "token", "",
					"title", mobile, "titlepic", "http://api.nursing.example/img/3.png", "sex", "0", "intro", "",
					"address", "", "nickname", mobile, "realname", "", "born_time", "0");
			table("members").add(m);
		}
		m.put("token", UUID.randomUUID().toString().replace("-", ""));
		return m;
	}

	// ---- Index ----

	@SuppressWarnings("unchecked")
	Object index(Map<String, String> p) {
		Map<String, Object> index = (Map<String, Object>) db.get("index");
		List<Map<String, Object>> recommend = rows("services", (List<?>) index.get("recommend"));
		for (Map<String, Object> r : recommend) {
			boolean fav = false;
			for (Map<String, Object> f : table("service_favs")) {
				fav |= f.get("member_id").equals(p.get("member_id")) && f.get("service_id").equals(r.get("id"));
			}
			r.put("fav", fav ? "1" : "0");
		}
		return map("carousel", table("adverts"), "recommend", recommend, "antenatal", table("articles"),
				"mas", rows("services", (List<?>) index.get("mas")));
	}
}
