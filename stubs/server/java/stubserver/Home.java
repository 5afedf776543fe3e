package stubserver;

/** API handlers of the stand-in server for the home tab: favourite services, cities, reading pages. */
final class Home {
	static void register(State s) {
	}
}
