/*
 * Copies the nickname, small avatar URL and gender from the QQ profile into QqLoginHandler,
 * reached through the open-id listener, and then sends the login request.
 */
package com.sydenex.youche.util.prefs;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final QqOpenIdListener handler;

    QqUserInfoListener(QqOpenIdListener handler) {
        this.handler = handler;
    }

	public void onCancel() {

	}

	public void onComplete(Object arg0) {
		JSONObject json = (JSONObject) arg0;
		try {
            // Any missing key throws before submitQqLogin runs, so no request is made. Only the
            // two exact gender words map to "1" and "0"; anything else, including an empty value,
            // maps to "-1".
            handler.handler.nickname = json.getString("nickname");
            handler.handler.portrait = json.getString("figureurl_qq_1");
			// 0：女 1：男 -1：未知
			if (json.getString("gender").equals("男")) {
                handler.handler.gender = "1";
			} else if (json.getString("gender").equals("女")) {
                handler.handler.gender = "0";
			} else {
                handler.handler.gender = "-1";
			}
            handler.handler.submitQqLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onError(UiError arg0) {

	}

}
