// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
