// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.a.b_2 = Oauth2AccessToken.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private String phoneNum = "";
	private long expiresTime;

	/** parseAccessToken: the sign-in result (uid, access_token, refresh_token, expires_in in seconds). */
	public static b_2 a(Bundle values) {
		b_2 accessToken = new b_2();
		if (values != null) {
			accessToken.uid = values.getString("uid", "");
			accessToken.token = values.getString("access_token", "");
			accessToken.refreshToken = values.getString("refresh_token", "");
			accessToken.phoneNum = values.getString("phone_num", "");
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			}
		}
		return accessToken;
	}

	/** isSessionValid */
	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	/** getUid */
	public String b() {
		return uid;
	}

	/** getToken */
	public String c() {
		return token;
	}

	/** getRefreshToken */
	public String d() {
		return refreshToken;
	}

	/** getExpiresTime */
	public long e() {
		return expiresTime;
	}

	/** getPhoneNum */
	public String f() {
		return phoneNum;
	}
}
