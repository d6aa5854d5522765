/*
 * Receives the Weibo profile response, parses it with WeiboUserInfo, copies the uid, nickname,
 * portrait and gender into WeiboLoginHandler, and then sends the login request.
 */
package com.sydenex.youche.util.prefs;

import android.text.TextUtils;
import android.widget.Toast;

class WeiboUserInfoRequestListener implements com.sina.weibo.sdk.net.h {
    final WeiboLoginHandler handler;

    WeiboUserInfoRequestListener(WeiboLoginHandler handler) {
        this.handler = handler;
    }

    public void a(com.sina.weibo.sdk.c.c arg0) {

	}

    public void a(String arg0) {
		// An empty response, like a request exception, does nothing, so no login request is sent.
		if (!TextUtils.isEmpty(arg0)) {

			WeiboUserInfo weiboUserInfo = WeiboUserInfo.parse(arg0);
			if (weiboUserInfo != null) {
                // The gender codes "m" and "f" map to the server values. Any other value counts as
                // unknown.
                handler.uid = weiboUserInfo.uid;
                handler.nickname = weiboUserInfo.nickname;
                handler.portrait = weiboUserInfo.portrait;
				// 0：女 1：男 -1：未知
				if (weiboUserInfo.gender.equals("m")) {
					handler.gender = "1";
				} else if (weiboUserInfo.gender.equals("f")) {
					handler.gender = "0";
				} else {
					handler.gender = "-1";
				}
                handler.submitWeiboLogin();
			} else {
                // A response that cannot be parsed is shown as a toast, word for word.
                Toast.makeText(handler.activity, arg0, Toast.LENGTH_LONG).show();
			}
		}
	}
}
