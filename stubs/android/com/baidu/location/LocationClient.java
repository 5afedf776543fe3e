// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), a device: after start()
// it reports a network fix to the registered listeners on the main thread, again every scan span
// (when 1000 ms or more) until stop(). The position comes from the system properties
// location.latitude, location.longitude and location.city (defaults 31.2304, 121.4737, 上海市);
// location.type gives the fix's type instead (e.g. 63, no fix for a network error).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(Integer.getInteger("location.type", BDLocation.TypeNetWorkLocation),
					Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
					Double.parseDouble(System.getProperty("location.longitude", "121.4737")),
					System.getProperty("location.city", "上海市"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
