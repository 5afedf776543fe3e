package stubserver;

/** API handlers of the stand-in server for members: register, password, binding, profile, the me tab, sign-in, settings, feedback. */
final class Accounts {
	static void register(State s) {
	}
}
