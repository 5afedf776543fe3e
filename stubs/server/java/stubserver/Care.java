package stubserver;

/** API handlers of the stand-in server for postpartum care projects, stores and their bookings. */
final class Care {
	static void register(State s) {
	}
}
