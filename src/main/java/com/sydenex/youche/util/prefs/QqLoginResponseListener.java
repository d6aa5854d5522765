/*
 * Handles the server's answer to the request sent by QqLoginHandler.submitQqLogin. Status 0 either
 * links QQ to the signed-in user or saves the new login and moves on by user_status. Status 60008
 * and any other status show a toast. Each status branch clears the loading state with message 0.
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

class QqLoginResponseListener implements DataListener {
    final QqLoginHandler handler;

    QqLoginResponseListener(QqLoginHandler handler) {
        this.handler = handler;
    }

	public void getDataSucceedListener(JSONObject arg0) {
		try {
			if (arg0.getInt("status") == 0) {
                // For a signed-in user this links the QQ account: the stored name is updated and
                // the profile page's QQ row shows it; no screen change follows.
                if (LoginGuard.isLoggedIn(handler.mContext)) {
                    handler.loadingDialog.sendEmptyMessageWhat(0);
                    Product userInfo = UserPrefsHelper.getDetailInfo(handler.mContext);
                    userInfo.setName(handler.nickname);
                    UserPrefsHelper.saveUserInfo(handler.mContext,
                            userInfo);
                    if (handler.mContext instanceof HomeActivityV2) {
                    } else if (handler.mContext instanceof PersonalInfoActivityV2) {
                        ((PersonalInfoActivityV2) handler.mContext).setQQBindingText(handler.nickname);
                    }
				} else {
                    // The returned user object is stored as the login before the next screen is
                    // chosen, so either next screen starts with the new account saved.
                    UserPrefsHelper.saveLoginInfo(handler.mContext,
							arg0.getJSONObject("user").toString());
					switch (arg0.getInt("user_status")) {
					// user_status 0 opens the invite-code screen with from=new. Any other value
					// goes to the home screen.
					case 0:
                        handler.goToInviteCode();
						break;
					default:
                        handler.goToHome();
						break;
					}
				}
			} else if(arg0.getInt("status")==60008){
                // Status 60008 asks the user to upgrade the app.
                ToastUtil.showToast(handler.mContext, "当前版本过低，为了您正常使用，请升级到最新版本！",
						0);
                handler.loadingDialog.sendEmptyMessageWhat(0);
			} else {
                // Any other status shows the server's msg text.
                ToastUtil.showToast(handler.mContext, arg0.getString("msg"),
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
