/*
 * Handles the server's answer to submitWeiboLogin. Status 0 either stores the Weibo binding for a
 * signed-in user, or saves the new login and then either starts the location step or goes home,
 * depending on user_status. Status 60008 and any other status show a toast and clear the loading
 * state. Unlike the QQ path, user_status 0 leaves the loading state on until the invite-code
 * screen opens.
 */
package com.sydenex.youche.util.prefs;

import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboLoginResponseListener implements DataListener {
    final WeiboLoginHandler handler;

    WeiboLoginResponseListener(WeiboLoginHandler handler) {
        this.handler = handler;
    }

	public void getDataSucceedListener(JSONObject arg0) {
		try {
			if (arg0.getInt("status") == 0) {
                // A signed-in user has the stored Weibo binding updated (and shown on the profile
                // page's row); the QQ path sets name instead.
                if (LoginGuard.isLoggedIn(handler.activity)) {
                    handler.loadingDialog.sendEmptyMessageWhat(0);
                    Product userInfo = UserPrefsHelper.getDetailInfo(handler.activity);
                    userInfo.setAuth3(handler.nickname);
                    UserPrefsHelper.saveUserInfo(handler.activity,
                            userInfo);
                    if (handler.activity instanceof HomeActivityV2) {
                    } else if (handler.activity instanceof PersonalInfoActivityV2) {
                        ((PersonalInfoActivityV2) handler.activity).setQWBBindingText(handler.nickname);
                    }
				} else {
                    // The user object is saved before either next step, so both run with the new
                    // account stored.
                    UserPrefsHelper.saveLoginInfo(handler.activity,
							arg0.getJSONObject("user").toString());
					switch (arg0.getInt("user_status")) {
					case 0:
                        // The invite-code screen opens once the location save has answered (WeiboSubmitInfoListener).
                        handler.fetchLocation();
						break;
					default:
                        handler.goToHome();
						break;
					}
				}
			} else if(arg0.getInt("status")==60008){
                // Status 60008 asks the user to upgrade the app.
                ToastUtil.showToast(handler.activity, "当前版本过低，为了您正常使用，请升级到最新版本！",
						0);
                handler.loadingDialog.sendEmptyMessageWhat(0);
			} else {
                // Any other status shows the server's msg text.
                ToastUtil.showToast(handler.activity, arg0.getString("msg"),
						0);
                handler.loadingDialog.sendEmptyMessageWhat(0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A request failure only clears the loading state and shows the user no message.
	 */
	public void getDataErrorListener(String arg0, boolean arg1) {
        handler.loadingDialog.sendEmptyMessageWhat(0);
	}
}
