// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent): not the real SDK.
// Answers as the QQ app would, at once and always with consent: login gives the listener an
// identity made from the app id and the device (openid, access token, expiry); shares report
// success.
package com.tencent.tauth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final Context context;
	private final QQToken token;

	private Tencent(String appId, Context context) {
		this.context = context.getApplicationContext();
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String openId = hex(token.getAppId() + ":" + device).toUpperCase();
		token.setOpenId(openId);
		token.setAccessToken(hex(openId + ":token").toUpperCase(), "7776000");
		try {
			JSONObject json = new JSONObject();
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", token.getAccessToken());
			json.put("expires_in", token.getExpiresIn());
			complete(listener, json);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.toString(), null));
		}
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok());
	}

	/**
	 * Ignores data and always reports success here, unlike the QQ SDK, which reads the login or
	 * share result from the intent.
	 */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		listener.onComplete(ok());
		return true;
	}

	private static JSONObject ok() {
		try {
			return new JSONObject().put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void complete(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	private static String hex(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
