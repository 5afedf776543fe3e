package stubserver;

import java.util.HashMap;
import java.util.Map;

/** For tests: answers one c/a of the stand-in with the given data and keeps the parameters the app sent. */
public final class Answers {
	public static Map<String, String> record(StubServer server, String c, String a, final Object data) {
		final Map<String, String> sent = new HashMap<String, String>();
		server.state().on(c, a, p -> {
			sent.putAll(p);
			return data;
		});
		return sent;
	}
}
