// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.d.i = LogUtil.
package com.sina.weibo.sdk.d;

import android.util.Log;

public class i {

	public static void c(String tag, String msg) {
		Log.e(tag, msg);
	}
}
