/*
 * Saves a Weibo token's four values to the "com_weibo_sdk_android" preferences under the keys uid,
 * access_token, refresh_token and expires_in. WeiboAuthListener calls it after authorization.
 */
package com.sydenex.youche.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboTokenStore {

    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context
     *            应用程序上下文环境
     * @param token
     *            Token 对象
     */
    public static void saveToken(Context context, com.sina.weibo.sdk.a.b_2 token) {
        // A null context or token returns without writing anything.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putString("refresh_token", token.d());
        editor.putLong("expires_in", token.e());
        editor.commit();
    }

}
