/*
 * Receives WeChat SDK callbacks and either reports a share outcome or runs a WeChat sign-in chain.
 * onCreate hands the launching intent to the SDK, which calls onResp. When
 * ApplicationController.loggedIn is set, the returned code goes to WXGetAccessToken, then
 * WXGetUserInfo, then PostUserData, each started from the previous request's success callback. The
 * fields access_token, openid, user_name, head_imgurl and sex carry data between those steps, so
 * each step relies on the one before having filled them. A new account then passes through
 * getLoction and submitPhoneFrom to NewQQUserLogin, an existing one goes to OldQQUserLogin, and
 * most failure paths end in dofinish.
 */
package com.sydenex.youche.ui.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetWXData;
import com.sydenex.youche.network.databean.BeanPostQQLgoin;
import com.sydenex.youche.network.databean.BeanShare;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AbstractActivity implements
        IWXAPIEventHandler {

    /**
     * Loading indicator driver: the chain sends message 3 when a request starts and 0 before
     * leaving for another screen or on most errors.
     */
    LoadingHandler myHandle;
    /**
     * Filled by the access-token reply and read by WXGetUserInfo; openid is also sent by
     * PostUserData and picks the stored token when no user is logged in.
     */
    String access_token;
    String openid;
    /**
     * Profile values set by WXGetUserInfo and sent by PostUserData; after mapping, sex is 1, 0 or
     * -1.
     */
    String user_name = "";
    String head_imgurl = "";
    int sex;

    /**
     * Requests from WeChat are ignored; only responses drive this screen.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode picks the branch, and each branch reads ApplicationController.loggedIn to tell a
        // sign-in response from a share response, since both arrive here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (ApplicationController.loggedIn) {
                    // The cast holds only because loggedIn marks an authorization request. The
                    // auth code is parked in ApplicationController.deviceId, where
                    // WXGetAccessToken reads it, and this branch does not finish the activity
                    // because the chain still needs it.
                    ApplicationController.deviceId = ((SendAuth.Resp) resp).code;
                    WXGetAccessToken();
                } else {
                    ToastUtil.showToast(WXEntryActivity.this, "分享成功",
                            Toast.LENGTH_LONG);
                    // counter records the share outcome for other screens: 1 after success, 2
                    // after cancel or denial; the default branch leaves it unchanged.
                    ApplicationController.counter = 1;
                    dofinish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (ApplicationController.loggedIn) {
                    ToastUtil.showToast(WXEntryActivity.this, "取消操作",
                            Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(WXEntryActivity.this, "取消分享",
                            Toast.LENGTH_LONG);
                    ApplicationController.counter = 2;
                }
                dofinish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (ApplicationController.loggedIn) {
                    ToastUtil.showToast(WXEntryActivity.this, "操作被拒绝",
                            Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(WXEntryActivity.this, "分享被拒绝",
                            Toast.LENGTH_LONG);
                    ApplicationController.counter = 2;
                }
                dofinish();
                break;
            // Any other error code, in either mode, shows a failure toast and finishes.
            default:
                if (ApplicationController.loggedIn) {
                    ToastUtil.showToast(WXEntryActivity.this, "操作失败",
                            Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(WXEntryActivity.this, "分享失败",
                            Toast.LENGTH_LONG);
                }
                dofinish();
        }
        // the flag marks only the one login request; later responses are shares again
        ApplicationController.loggedIn = false;
    }

    /**
     * Sends the new user to the invite-code screen with from=new; FLAG_ACTIVITY_NEW_TASK is
     * required because the start goes through the application context, not an activity.
     */
    final void NewQQUserLogin() {
        myHandle.sendEmptyMessageWhat(0);

        Intent intent = new Intent();
        intent.putExtra("from", "new");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getApplicationContext(), LoginInviteCodeActivityV2.class);
        getApplicationContext().startActivity(intent);
        try {
            // The static login screen may be absent; any exception from closing it, such as a null
            // reference, is swallowed so this activity still finishes.
            LoginActivity.loginActivity.dofinish();
        } catch (Exception e) {

        }
        dofinish();
    }

    /**
     * Existing-account path: opens HomeActivityV2 with hxlogin false and account_removed true,
     * then closes the login screen and this one the same way as NewQQUserLogin.
     */
    final void OldQQUserLogin() {
        myHandle.sendEmptyMessageWhat(0);
        Intent intent = new Intent(getApplicationContext(), HomeActivityV2.class);
        intent.putExtra("hxlogin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        getApplicationContext().startActivity(intent);

        try {
            LoginActivity.loginActivity.dofinish();
        } catch (Exception e) {

        }
        dofinish();
    }

    final void PostUserData() {
        myHandle.sendEmptyMessageWhat(3);
        BeanPostQQLgoin mBeanPostQQLgoin = new BeanPostQQLgoin();
        mBeanPostQQLgoin.setActionName("/user/third/auth");
        // A logged-in user is binding WeChat to the current account and sends the last token;
        // otherwise the token stored for this openid is used.
        if (LoginGuard.isLoggedIn(getApplicationContext())) {
            mBeanPostQQLgoin.setToken(UserPrefsHelper
                    .getLastToken(getApplicationContext()));
        } else {
            mBeanPostQQLgoin.setToken(UserPrefsHelper.getTokenForPhone(
                    getApplicationContext(), openid));
        }
        mBeanPostQQLgoin.setApp_version(UserPrefsHelper
                .getAppVersionCode(getApplicationContext()) + "");
        // auth_type and device_type are fixed values sent on every call.
        mBeanPostQQLgoin.setAuth_type("2");
        mBeanPostQQLgoin.setDevice_type("3");
        mBeanPostQQLgoin.setOpen_id(openid);
        mBeanPostQQLgoin.setSex(sex + "");
        mBeanPostQQLgoin.setName(user_name);
        mBeanPostQQLgoin.setPortrait(head_imgurl);
        mBeanPostQQLgoin.setImei(CommonUtils
                .getDeviceId2(getApplicationContext()));
        ApiRequests.sendRequest(mBeanPostQQLgoin, 1,
                new DataListener() {

                    @Override
                    public void getDataErrorListener(String status, boolean load) {
                        myHandle.sendEmptyMessageWhat(0);
                        dofinish();
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        try {
                            // With status 0 and a logged-in user, only the stored name changes and
                            // is broadcast on com.ddyc.personal. For a signed-out user the
                            // returned user JSON is saved as login info and user_status picks the
                            // path: 0 leads through the location lookup to the invite-code screen,
                            // anything else to the home screen.
                            if (result.getInt("status") == 0) {
                                if (LoginGuard.isLoggedIn(getApplicationContext())) {// 登陆中
                                    myHandle.sendEmptyMessageWhat(0);
                                    Product detail = UserPrefsHelper.getDetailInfo(getApplicationContext());
                                    detail.setUserName(user_name);
                                    UserPrefsHelper.saveUserInfo(getApplicationContext(), detail);
                                    Intent i = new Intent("com.ddyc.personal");
                                    i.putExtra("info", user_name);
                                    sendBroadcast(i);
                                    dofinish();
                                } else {
                                    UserPrefsHelper.saveLoginInfo(getApplicationContext(),
                                            result.getJSONObject("user")
                                                    .toString());
                                    if (result.getInt("user_status") == 0) {
                                        getLoction();
                                    } else {
                                        OldQQUserLogin();
                                    }
                                }
                            } else if (result.getInt("status") == 60008) {
                                // Status 60008 shows the upgrade toast; this and other non-zero
                                // statuses hide the loader but leave the activity open.
                                ToastUtil.showToast(getApplicationContext(),
                                        "当前版本过低，为了您正常使用，请升级到最新版本！",
                                        Toast.LENGTH_SHORT);
                                myHandle.sendEmptyMessageWhat(0);
                            } else {
                                ToastUtil.showToast(getApplicationContext(),
                                        result.getString("msg"),
                                        Toast.LENGTH_SHORT);
                                myHandle.sendEmptyMessageWhat(0);
                            }
                        } catch (JSONException e) {
                            // A missing key such as user or user_status lands here and ends the
                            // activity.
                            e.printStackTrace();
                            dofinish();
                        }
                    }

                }, getApplicationContext());
    }


    /**
     * Exchanges the auth code from onResp for access_token and openid using grant type
     * authorization_code; if either key is missing from the reply, JSONException ends the activity
     * before WXGetUserInfo runs.
     */
    private void WXGetAccessToken() {
        BeanGetWXData mBeanGetWXData = new BeanGetWXData();
        mBeanGetWXData.setActionName("/sns/oauth2/access_token");
        mBeanGetWXData.setAppid("YOUR_WX_APP_ID");
        mBeanGetWXData.setCode(ApplicationController.deviceId);
        mBeanGetWXData.setSecret("YOUR_WX_APP_SECRET");
        mBeanGetWXData.setGrant_type("authorization_code");
        ApiRequests.sendWeixinRequest(mBeanGetWXData, new DataListener() {

            @Override
            public void getDataErrorListener(String status, boolean load) {
                dofinish();
            }

            @Override
            public void getDataSucceedListener(JSONObject result) {
                try {
                        access_token = result.getString("access_token");
                        openid = result.getString("openid");
                        WXGetUserInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                    dofinish();
                }
            }

        }, getApplicationContext());
    }

    //获取微信用户信息
    final void WXGetUserInfo() {
        // Needs access_token and openid from WXGetAccessToken; the loader shown here stays up
        // through PostUserData.
        myHandle.sendEmptyMessageWhat(3);
        BeanGetWXData mBeanGetWXData = new BeanGetWXData();
        mBeanGetWXData.setActionName("/sns/userinfo");
        mBeanGetWXData.setAccess_token(access_token);
        mBeanGetWXData.setOpenid(openid);
        ApiRequests.sendWeixinRequest(mBeanGetWXData, new DataListener() {

            @Override
            public void getDataErrorListener(String status, boolean load) {
                dofinish();
            }

            @Override
            public void getDataSucceedListener(JSONObject result) {
                try {
                    // The nickname is re-encoded through UTF-8 bytes; any failure there or in the
                    // key lookups falls to the catch and finishes.
                    byte[] bb = result.getString("nickname").getBytes(
                            "UTF-8");
                    user_name = new String(bb, "UTF-8");
                    head_imgurl = result.getString("headimgurl");
                    // WeChat sex codes map to the server's: 1 stays 1, 2 becomes 0, any other
                    // value, for example 0, becomes -1.
                    if (result.getInt("sex") == 1) {
                        sex = 1;
                    } else if (result.getInt("sex") == 2) {
                        sex = 0;
                    } else {
                        sex = -1;
                    }
                    PostUserData();
                } catch (Exception e) {
                    e.printStackTrace();
                    dofinish();
                }
            }
        }, getApplicationContext());
    }

    /**
     * 获取位置信息
     */
    final void getLoction() {
        // The callback needs locationCode to hold at least three entries, and each prefix is
        // looked up separately. If the lookups return 12, 345 and 6789, submitPhoneFrom receives
        // "12,345,6789".
        LocationHelper mLocationHelper = new LocationHelper(
                getApplicationContext(), new LocationInfoCallback() {

            @Override
            public void OnGetLoactionInfo(String[] locationCode,
                                          String poiLongitude, String poiLatitude) {
                int city1 = RegionBrandData.findRegionCodeChecked(getApplicationContext(),
                        new String[]{locationCode[0],});
                int city2 = RegionBrandData.findRegionCodeChecked(getApplicationContext(),
                        new String[]{locationCode[0], locationCode[1]});
                int city3 = RegionBrandData.findRegionCodeChecked(getApplicationContext(),
                        new String[]{locationCode[0], locationCode[1],
                                locationCode[2]});

                String temp = city1 + "," + city2 + "," + city3;
                submitPhoneFrom(temp);
            }
        });
        mLocationHelper.startLocation();
    }

    /**
     * 上报分享结果
     *
     * @param type
     * @param msgID
     * @param context
     */
    private void sendShareOk(final int type, final long msgID,
                             final Context context) {
        // Only type 0 sets an action name; any other type sends the bean with whatever action it
        // starts with.
        BeanShare mBeanWXUserRegRequest = new BeanShare();
        switch (type) {
            case 0:
                mBeanWXUserRegRequest.setActionName("/msg/qa/share");
                break;
            default:
                break;
        }
        mBeanWXUserRegRequest.setToken(UserPrefsHelper
                .getLastToken(context));
        mBeanWXUserRegRequest.setMsg_id(msgID + "");
        mBeanWXUserRegRequest
                .setShare_to("WEIXIN");
        ApiRequests.sendRequest(mBeanWXUserRegRequest,
                1, new DataListener() {

                    @Override
                    public void getDataErrorListener(String status,
                                                     boolean load) {
                        dofinish();
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        // On success the outcome is broadcast through updateContent with type
                        // passed as responseCode.
                        updateContent(context, msgID, type);
                        dofinish();
                    }

                }, context);
    }

    /**
     * 提交用户所在地区
     */
    final void submitPhoneFrom(String locCode) {
        // Runs after PostUserData saved the new login info, so getLastToken returns that account's
        // token.
        BeanSumbitUserData mBeanSumbitUserData = new BeanSumbitUserData();
        mBeanSumbitUserData.setActionName("/user/info");
        mBeanSumbitUserData.setToken(UserPrefsHelper
                .getLastToken(getApplicationContext()));
        mBeanSumbitUserData.setLocation(locCode);
        ApiRequests.sendRequest(mBeanSumbitUserData,
                2, new DataListener() {
                    @Override
                    public void getDataErrorListener(String status, boolean load) {
                        myHandle.sendEmptyMessageWhat(0);
                        dofinish();
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject result) {

                        try {
                            // Only status 0 continues to NewQQUserLogin; another status or a JSON
                            // error leaves the loader and the activity as they are.
                            if (result.getInt("status") == 0) {
                                NewQQUserLogin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, getApplicationContext());
    }

    /**
     * 广播分享结果
     */
    final void updateContent(Context context, long messageId,
                             int responseCode) {
        // Broadcasts on com.ddyc.home with pushtype 3, the caller's responseCode as type, and the
        // message id as msgid.
        Intent intent = new Intent("com.ddyc.home");
        Bundle bundle = new Bundle();
        bundle.putInt("pushtype", 3);
        bundle.putInt("type", responseCode);
        bundle.putLong("msgid", messageId);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
        dofinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent, since the login chain that call can start uses myHandle.
        myHandle = new LoadingHandler(getApplicationContext());
        // The API object is shared through ApplicationController; handleIntent then parses the
        // launching intent and calls onReq or onResp on this activity.
        ApplicationController.setWxApi(WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID", false));
        ApplicationController.getWxApi().handleIntent(getIntent(), this);
    }

}
