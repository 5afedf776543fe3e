package stubserver;

/** API handlers of the stand-in server for auctions (bookings by bidding). */
final class Auctions {
	static void register(State s) {
	}
}
