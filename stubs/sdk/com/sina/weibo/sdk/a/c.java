// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.a.c = WeiboAuthListener.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {

	/** onComplete */
	void a(Bundle values);

	/** onCancel */
	void a();

	/** onWeiboException */
	void a(com.sina.weibo.sdk.c.c e);
}
