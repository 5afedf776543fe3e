package stubserver;

/** API handlers of the stand-in server for matron pages, technician list, matron detail, comments and matron bookings. */
final class Matrons {
	static void register(State s) {
	}
}
