package com.jalbeza.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	/** A handler on the main thread. */
	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
