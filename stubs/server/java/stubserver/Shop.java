package stubserver;

/** API handlers of the stand-in server for the points store and the member's points. */
final class Shop {
	static void register(State s) {
	}
}
