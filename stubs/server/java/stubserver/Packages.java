package stubserver;

/** API handlers of the stand-in server for matron packages, nanny projects and followed projects. */
final class Packages {
	static void register(State s) {
	}
}
