package com.sydenex.youche.util.prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息（users/show 的返回）：gender 为 "m" 男、"f" 女、"n" 未知。
 */
public class WeiboUserInfo {
    public String uid;
    public String nickname;
    public String portrait;
    public String gender;

    /**
     * Returns null when the text is not a user JSON object.
     */
    public static WeiboUserInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WeiboUserInfo info = new WeiboUserInfo();
            info.uid = object.getString("idstr");
            info.nickname = object.optString("screen_name", "");
            // Prefers avatar_large, then profile_image_url, then an empty string.
            info.portrait = object.optString("avatar_large", object.optString("profile_image_url", ""));
            info.gender = object.optString("gender", "n");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
