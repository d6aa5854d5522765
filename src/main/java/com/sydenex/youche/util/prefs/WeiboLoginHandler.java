/*
 * Runs a Weibo sign-in or Weibo account link. The constructor sets the activity, loading handler
 * and profile listener, and startWeiboAuth then starts SSO authorization. WeiboAuthListener saves
 * the token and requests the profile, and WeiboUserInfoRequestListener fills in uid, nickname,
 * portrait and gender and then calls submitWeiboLogin. WeiboLoginResponseListener either goes home
 * or, for user_status 0, calls fetchLocation. LocationCallback then calls submitLocation, whose
 * answer opens the invite-code screen. All of this state lives in package fields shared by those
 * listeners.
 */
package com.sydenex.youche.util.prefs;

import android.app.Activity;
import android.content.Intent;

import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostQQLgoin;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

public class WeiboLoginHandler {

	public com.sina.weibo.sdk.a.a.a_2 ssoAuthHandler;
	private com.sina.weibo.sdk.a.a_2 authInfo;
	com.sina.weibo.sdk.a.b_2 weiboToken;
	WeiboUserInfoApi weiboUserApi;
	String uid;
	String nickname;
	String portrait;
	String gender;
	/**
	 * Created once in the constructor and reused for each profile request.
	 */
	com.sina.weibo.sdk.net.h requestListener;
	Activity activity;
	LoadingHandler loadingDialog;

	/**
	 * Called by LocationCallback with the comma-joined region codes. The answer goes to
	 * WeiboSubmitInfoListener, which opens the invite-code screen whatever the result.
	 */
	final void submitLocation(String location) {
		BeanSumbitUserData requestData = new BeanSumbitUserData();
		requestData.setActionName("/user/info");
		requestData.setToken(UserPrefsHelper.getLastToken(activity));
		requestData.setLocation(location);
		ApiRequests.sendRequest(requestData, 2, new WeiboSubmitInfoListener(this), activity);
	}

	public WeiboLoginHandler(Activity act) {
		requestListener = new WeiboUserInfoRequestListener(this);
		this.activity = act;
		loadingDialog = new LoadingHandler(act);
	}

	final void submitWeiboLogin() {
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPostQQLgoin requestWeiboLoginData = new BeanPostQQLgoin();
		requestWeiboLoginData.setActionName("/user/third/auth");
        // A signed-in user sends the saved session token, so Weibo is linked to that account.
        // Otherwise the token UserPrefsHelper gives for this uid is sent.
        if (LoginGuard.isLoggedIn(activity)) {
			requestWeiboLoginData
					.setToken(UserPrefsHelper.getLastToken(activity));
		} else {
			requestWeiboLoginData.setToken(UserPrefsHelper.getTokenForPhone(
					activity, uid));
		}
		requestWeiboLoginData.setApp_version(UserPrefsHelper
				.getAppVersionCode(activity) + "");
		// Auth type 3 is sent for Weibo, and the Weibo uid goes in the open id field.
		requestWeiboLoginData.setAuth_type("3");
		requestWeiboLoginData.setDevice_type("3");
		requestWeiboLoginData.setOpen_id(uid);
		requestWeiboLoginData.setSex(gender);
		requestWeiboLoginData.setName(nickname);
		requestWeiboLoginData.setPortrait(portrait);
		requestWeiboLoginData.setImei(CommonUtils.getDeviceId2(activity));
		ApiRequests.sendRequest(requestWeiboLoginData,
                1, new WeiboLoginResponseListener(this), activity);
	}

	/**
	 * Clears the loading state, opens the invite-code screen with from=new, closes the login
	 * screen if it can be reached, and finishes this activity.
	 */
	final void goToInviteCode() {
		loadingDialog.sendEmptyMessageWhat(0);
		Intent intent = new Intent();
		intent.putExtra("from", "new");
        intent.setClass(activity, LoginInviteCodeActivityV2.class);
		activity.startActivity(intent);
		try {
			LoginActivity.loginActivity.dofinish();
		} catch (Exception e) {
		}
		activity.finish();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK starts home in a new task before both login screens are closed. Any
	 * error from the static login screen is ignored.
	 */
	final void goToHome() {
		loadingDialog.sendEmptyMessageWhat(0);
		Intent intent = new Intent(activity, HomeActivityV2.class);
		intent.putExtra("hxlogin", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		activity.startActivity(intent);
		try {
			LoginActivity.loginActivity.dofinish();
		} catch (Exception e) {
		}
		activity.finish();
	}

	/**
	 * The lookup runs asynchronously; when it returns, it sends the location and then opens the
	 * invite-code screen.
	 */
	final void fetchLocation() {
        // The LocationCallback keeps this handler, so the reply can reach submitLocation.
        new LocationHelper(activity, new LocationCallback(this))
				.startLocation();
	}

	/**
	 * Builds the auth info from the app key, the redirect URL and the comma-joined scope list,
	 * then starts SSO. The result arrives in WeiboAuthListener.
	 */
	public void startWeiboAuth() {
		  authInfo =new com.sina.weibo.sdk.a.a_2(this.activity, "YOUR_WEIBO_APP_KEY",
                    "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",
                    "email,"
                    + "direct_messages_read,"
                    + "direct_messages_write,"
                    + "friendships_groups_read,"
                    + "friendships_groups_write,"
                    + "statuses_to_me_read,"
                    + "follow_app_official_microblog");
            ssoAuthHandler = new com.sina.weibo.sdk.a.a.a_2(this.activity, authInfo);
		ssoAuthHandler.a(new WeiboAuthListener(this));
	}
}
