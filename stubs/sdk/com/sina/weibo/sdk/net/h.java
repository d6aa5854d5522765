// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.net.h = RequestListener.
package com.sina.weibo.sdk.net;

public interface h {

	/** onComplete */
	void a(String response);

	/** onWeiboException */
	void a(com.sina.weibo.sdk.c.c e);
}
