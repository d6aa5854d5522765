/*
 * Abstract base for Weibo API calls. It holds a context, a token string and the SDK auth object.
 * requestWithToken checks its arguments, adds an access_token parameter taken from the auth
 * object, and hands the request to the SDK's network helper, which delivers the result to the
 * given listener.
 */
package com.sydenex.youche.util.prefs;

import android.content.Context;
import android.text.TextUtils;

/**
 * 该类提供基本封装的API。
 */
public abstract class WeiboApiBase {

    private static final String TAG = WeiboApiBase.class.getName();

    /** 上下文 */
    protected Context             context;

    /**
     * Stored but not read here: requestWithToken takes the access token from authInfo, not from
     * this field.
     */
    protected String              token;

    /** 授权 */
    protected com.sina.weibo.sdk.a.b_2 authInfo;

    /**
     * 构造函数。
     * 
     * @param context 上下文
     * @param authInfo 授权类
     */
    public WeiboApiBase(Context context, String token, com.sina.weibo.sdk.a.b_2 authInfo) {
        this.context = context;
        this.token = token;
        this.authInfo = authInfo;
    }

    /**
     * 向服务端请求数据。
     * 
     * @param url 请求地址。
     * @param params 请求参数。
     * @param httpMethod 请求方式。
     * @param listener 请求回调。
     */
    protected void requestWithToken(String url, com.sina.weibo.sdk.net.k params, String httpMethod,
            com.sina.weibo.sdk.net.h listener) {
        // If any argument is missing or empty, the method logs an error and returns without
        // sending, and the listener is not called.
        if (authInfo == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(httpMethod) || listener == null) {
            com.sina.weibo.sdk.d.i.c(TAG, "Argument error!");
            return;
        }

        params.a("access_token", authInfo.c());
        com.sina.weibo.sdk.net.a_2 utils = new com.sina.weibo.sdk.net.a_2(context);
        utils.a(url, params, httpMethod, listener);
    }
}
