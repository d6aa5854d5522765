// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.net.a_2 = AsyncWeiboRunner. There is no Weibo server: users/show answers
// the signed-in identity's profile (its avatar address is on the loopback host); any other API
// reports an error.
package com.sina.weibo.sdk.net;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

	public a_2(Context context) {
	}

	/** The access token the stand-in gives to a uid. */
	public static String tokenOf(String uid) {
		return "2.00" + UUID.nameUUIDFromBytes(uid.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	/** requestAsync: the listener hears on the main thread. */
	public void a(String url, k params, String httpMethod, final h listener) {
		String response = null;
		String error;
		String uid = params.params.get("uid");
		if (!url.endsWith("users/show.json")) {
			error = "unsupported api: " + url;
		} else if (uid == null || !tokenOf(uid).equals(params.params.get("access_token"))) {
			error = "invalid_access_token";
		} else {
			try {
				response = new JSONObject().put("id", Long.parseLong(uid)).put("idstr", uid)
						.put("screen_name", "微博用户" + uid.substring(uid.length() - 4))
						.put("name", "微博用户" + uid.substring(uid.length() - 4)).put("gender", "m")
						.put("profile_image_url", "http://127.0.0.1/weibo/" + uid + "/50")
						.put("avatar_large", "http://127.0.0.1/weibo/" + uid + "/180").toString();
				error = null;
			} catch (JSONException e) {
				error = e.toString();
			}
		}
		final String result = response;
		final String message = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (message != null) {
					listener.a(new com.sina.weibo.sdk.c.c(message));
				} else {
					listener.a(result);
				}
			}
		});
	}
}
