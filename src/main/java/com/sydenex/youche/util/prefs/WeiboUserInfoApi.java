package com.sydenex.youche.util.prefs;

import android.content.Context;

/**
 * 微博用户信息接口（users/show）。
 */
public class WeiboUserInfoApi extends WeiboApiBase {

    private static final String API_URL = "https://api.weibo.com/2/users/show.json";

    private final String appKey;

    public WeiboUserInfoApi(Context context, String appKey, com.sina.weibo.sdk.a.b_2 authInfo) {
        super(context, authInfo.c(), authInfo);
        // Kept to build each request's parameters.
        this.appKey = appKey;
    }

    /**
     * 根据用户ID获取用户信息，结果交给 listener。
     */
    public void requestUserInfo(long uid, com.sina.weibo.sdk.net.h listener) {
        com.sina.weibo.sdk.net.k params = new com.sina.weibo.sdk.net.k(appKey);
        params.a("uid", uid);
        requestWithToken(API_URL, params, "GET", listener);
    }
}
