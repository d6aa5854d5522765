/*
 * Runs a QQ sign-in or QQ account link from start to finish. startLogin must come first, because
 * it sets the activity, loading handler and QQ client that every later step uses, and then starts
 * QQ authorization. QqOpenIdListener and QqUserInfoListener fill in openId, nickname, portrait and
 * gender, and submitQqLogin posts them to the server. QqLoginResponseListener then calls
 * goToInviteCode or goToHome, depending on the answer.
 */
package com.sydenex.youche.util.prefs;

import android.app.Activity;
import android.content.Intent;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostQQLgoin;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;
import com.tencent.tauth.Tencent;

public class QqLoginHandler {

	Activity mContext;
	LoadingHandler loadingDialog;
	String openId;

	Tencent mTencent;

	String nickname;
	String portrait;
	String gender;

	final void submitQqLogin() {
		// Message 3 shows the loading state. The response listener clears it with message 0.
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPostQQLgoin requestQQLoginData = new BeanPostQQLgoin();
		requestQQLoginData.setActionName("/user/third/auth");
        // A signed-in user sends the saved session token, so the QQ account is linked to that
        // user. Otherwise the token UserPrefsHelper gives for this open id is sent.
        if (LoginGuard.isLoggedIn(mContext)) {
			requestQQLoginData
					.setToken((UserPrefsHelper.getLastToken(mContext)));
		} else {
			requestQQLoginData.setToken(UserPrefsHelper.getTokenForPhone(
					mContext, openId));
		}
		requestQQLoginData.setApp_version(UserPrefsHelper
				.getAppVersionCode(mContext) + "");
		// Auth type 1 is sent for QQ, while the Weibo flow sends 3 to the same endpoint.
		requestQQLoginData.setAuth_type("1");
		requestQQLoginData.setDevice_type("3");
		requestQQLoginData.setOpen_id(openId);
		requestQQLoginData.setSex(gender);
		requestQQLoginData.setName(nickname);
		requestQQLoginData.setPortrait(portrait);
		requestQQLoginData.setImei(CommonUtils.getDeviceId2(mContext));
		ApiRequests.sendRequest(requestQQLoginData, 1,
                new QqLoginResponseListener(this), mContext);
	}

	final void goToInviteCode() {
		loadingDialog.sendEmptyMessageWhat(0);
		Intent intent = new Intent();
		intent.putExtra("from", "new");
        intent.setClass(mContext, LoginInviteCodeActivityV2.class);
		mContext.startActivity(intent);
		try {
			// Also closes the login screen through its static reference. Any exception here,
			// including a null reference, is ignored so that this activity still finishes.
			LoginActivity.loginActivity.dofinish();
		} catch (Exception e) {
		}
		mContext.finish();
	}

	/**
	 * Works like goToInviteCode, but home is started in a new task and the "hxlogin" and
	 * "account_removed" extras are added.
	 */
	final void goToHome() {
		loadingDialog.sendEmptyMessageWhat(0);
		Intent intent = new Intent(mContext, HomeActivityV2.class);
		intent.putExtra("hxlogin", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		mContext.startActivity(intent);
		try {
			LoginActivity.loginActivity.dofinish();
		} catch (Exception e) {
		}
		mContext.finish();
	}

	public void startLogin(Activity activity) {
		mTencent = ApplicationController.getTencent();
		mContext = activity;
		loadingDialog = new LoadingHandler(activity);
		mTencent.login(mContext, "all", new QqOpenIdListener(this));
	}
}
