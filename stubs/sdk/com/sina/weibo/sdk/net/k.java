// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.net.k = WeiboParameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public k(String appKey) {
		params.put("source", appKey);
	}

	/** put */
	public void a(String key, String value) {
		params.put(key, value);
	}

	/** put */
	public void a(String key, long value) {
		params.put(key, String.valueOf(value));
	}
}
