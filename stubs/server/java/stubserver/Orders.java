package stubserver;

/** API handlers of the stand-in server for orders, their states, payment and ratings. */
final class Orders {
	static void register(State s) {
	}
}
