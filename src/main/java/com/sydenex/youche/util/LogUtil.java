/*
 * Static wrappers over android.util.Log at info, debug and error levels; logInfo uses a fixed tag.
 */
package com.sydenex.youche.util;

import android.util.Log;

public class LogUtil {

	/**
	 * 打印一般日志信息.
	 * 
	 * @param msg
	 */
	public static void logInfo(String msg) {

		// Fixed tag, so filter logcat by it for untagged messages.
		Log.i("DDYCLOG", msg);

	}

	public static void logInfoTagged(String tag, String msg) {

		Log.i(tag, msg);

	}

	public static void logError(String TAG, String ss) {
		Log.e(TAG, ss);
	}

	public static void logInfoWithTag(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

}
