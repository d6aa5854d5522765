/*
 * Receives the QQ authorization result, stores the open id on QqLoginHandler, and asks the QQ SDK
 * for the user's profile, which QqUserInfoListener then handles. Cancel and error do nothing, so
 * the flow stops there.
 */
package com.sydenex.youche.util.prefs;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqOpenIdListener implements IUiListener {
    final QqLoginHandler handler;

    QqOpenIdListener(QqLoginHandler handler) {
        this.handler = handler;
    }

	public void onCancel() {

	}

	public void onComplete(Object arg0) {

		try {
            handler.openId = ((JSONObject) arg0).getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        QQToken qqToken = handler.mTencent.getQQToken();

        UserInfo info = new UserInfo(handler.mContext, qqToken);
		info.getUserInfo(new QqUserInfoListener(this));
	}

	public void onError(UiError arg0) {
	}

}
