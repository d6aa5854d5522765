// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo): not the real SDK.
// getUserInfo answers the signed-in identity's profile; the avatar address is on the loopback
// host, since there is no QQ server.
package com.tencent.connect;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token.getOpenId() == null) {
					listener.onError(new UiError(100030, "not logged in", null));
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
					json.put("gender", "男");
					json.put("figureurl_qq_1", "http://127.0.0.1/qqapp/" + token.getAppId() + "/" + token.getOpenId() + "/40");
					listener.onComplete(json);
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.toString(), null));
				}
			}
		});
	}
}
