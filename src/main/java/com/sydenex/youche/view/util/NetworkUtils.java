/*
 * Classifies the current connection through ConnectivityManager, checking wifi before mobile so
 * that a device with both up reports wifi.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	// 1 for wifi, 2 for mobile, 0 when neither is connected or connecting
	public static int getNetworkType(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State wifi = manager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		if (NetworkInfo.State.CONNECTED != wifi
				&& NetworkInfo.State.CONNECTING != wifi) {

			NetworkInfo mobileInfo = manager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// Mobile info may be null on devices without that network type; the null state then
			// matches neither constant and gives 0.
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();

			if (NetworkInfo.State.CONNECTED == mobile
					|| NetworkInfo.State.CONNECTING == mobile)

				return 2;

			else
				return 0;
		} else {
			return 1;
		}
	}

}
