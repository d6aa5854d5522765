// Stand-in for the analytics SDK (com.analytics.agent.AnalyticsAgent): not the real SDK.
// Page visits are not recorded.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
