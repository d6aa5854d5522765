// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): not the real SDK.
// There is no push server: startWork binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
