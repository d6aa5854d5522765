// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): not the real SDK.
// A device stand-in: once started, it reports the location held in the static settings below to
// its registered listeners (on the main thread, as the SDK does) on start() and requestLocation().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** The device's position; tests and runs may change it. */
	public static double latitude = 39.96;
	public static double longitude = 116.30;
	public static String province = "北京市";
	public static String city = "北京市";
	public static String district = "海淀区";
	public static int locType = BDLocation.TypeNetWorkLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = new BDLocation(latitude, longitude, province, city, district, locType);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
