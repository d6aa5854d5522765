/*
 * Handles the Weibo SDK's authorization callbacks for WeiboLoginHandler. When the token check
 * passes, it saves the token with WeiboTokenStore, builds the user info API and requests the
 * profile, whose answer goes to the handler's requestListener. A failed check, a cancel or an
 * exception each show a toast and end the flow.
 */
package com.sydenex.youche.util.prefs;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

class WeiboAuthListener implements com.sina.weibo.sdk.a.c {
    final WeiboLoginHandler handler;

    WeiboAuthListener(WeiboLoginHandler handler) {
        this.handler = handler;
    }

    public void a(Bundle arg0) {
		handler.weiboToken = com.sina.weibo.sdk.a.b_2.a(arg0);
		handler.weiboToken.f();
        if (!handler.weiboToken.a()) {
            String code = arg0.getString("code");
            String msg = "授权失败";
            // The code is appended to the message only when the bundle carries one.
            if (!TextUtils.isEmpty(code)) {
                msg = msg + "\nObtained the code: " + code;
            }
            Toast.makeText(handler.activity, msg, Toast.LENGTH_LONG).show();
            return;
        }
        WeiboTokenStore.saveToken(handler.activity, handler.weiboToken);
        handler.weiboUserApi = new WeiboUserInfoApi(handler.activity, "YOUR_WEIBO_APP_KEY",
                handler.weiboToken);
        if (handler.weiboToken != null) {
            // The token value is parsed as a long for the profile request. A non-numeric value
            // throws NumberFormatException.
            long uid = Long.parseLong(handler.weiboToken.b());
            handler.weiboUserApi.requestUserInfo(uid,
                    handler.requestListener);
        }
	}

    public void a() {
        Toast.makeText(handler.activity, "取消授权", Toast.LENGTH_LONG).show();
    }

    @Override
	public void a(com.sina.weibo.sdk.c.c arg0) {
        Toast.makeText(handler.activity, "Auth exception : " + arg0.getMessage(),
				Toast.LENGTH_LONG).show();
		System.out
				.println("Auth exception : -----------------------------------"
						+ arg0.getMessage());
	}


}
