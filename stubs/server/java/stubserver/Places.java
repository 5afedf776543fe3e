package stubserver;

/** API handlers of the stand-in server for addresses and coupons. */
final class Places {
	static void register(State s) {
	}
}
