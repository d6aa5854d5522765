/*
 * Wraps a Baidu LocationClient to get repeated position fixes and optionally post them to the
 * server. startLocation builds, configures and starts a client that reports to the
 * LocationReceiver listener created with this helper, and stopLocation stops and drops it. The
 * locating flag blocks repeat starts until stopLocation clears it. uploadLocation sends
 * coordinates with the saved token only after setUploadEnabled(true).
 */
package com.sydenex.youche.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanUploadLocation;

/**
 * 百度地图定位，并可上传位置
 */
public class LocationHelper {

	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new LocationReceiver(this);

	/** Context上下文 */
	private Context context;
	// 正在定位
	private boolean locating = false;
	// 是否允许上传地址
	private boolean uploadEnabled = false;
	LocationInfoCallback callback;

	public LocationHelper(Context context, LocationInfoCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Does nothing while uploading is disabled; the request carries the last saved token and
	 * reports its result to a LocationUploadListener.
	 */
	final void uploadLocation(final String latitude, final String longitude) {
		if (uploadEnabled) {
			BeanUploadLocation location = new BeanUploadLocation();
			location.setActionName("/user/location");
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setToken(UserPrefsHelper.getLastToken(context));
			ApiRequests.sendRequest(location, 1, new LocationUploadListener(this), context);
		}
	}

	public final void stopLocation() {
		LogUtil.logDebug("使用百度地图定位", "关闭定位");
		// The client is nulled only if it was running, but locating is cleared either way so
		// startLocation can run again.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		locating = false;
	}

	public void startLocation() {
		// 避免生成多个task
		if (locating) {
			return;
		}

		LogUtil.logDebug("使用百度地图定位", "开始定位");
		locating = true;
		// A running client just gets a one-off request; otherwise a fresh client is built, since
		// stopLocation discards the old one.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient = new LocationClient(context.getApplicationContext());

			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setAddrType("all");
			option.setProdName("LocationDemo");
			// Interval between fixes in milliseconds, so 5000 means one fix every five seconds.
			option.setScanSpan(5000);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	public void setUploadEnabled(boolean enabled) {
		this.uploadEnabled = enabled;
	}

}
