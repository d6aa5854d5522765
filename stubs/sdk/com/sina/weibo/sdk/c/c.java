// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.c.c = WeiboException.
package com.sina.weibo.sdk.c;

public class c extends RuntimeException {

	public c(String message) {
		super(message);
	}
}
