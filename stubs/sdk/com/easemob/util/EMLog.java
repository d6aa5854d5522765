// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.util.EMLog): not the real SDK.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
