// Stand-in for the Sina Weibo SDK (obfuscated names kept as the app calls them): not the real SDK.
// com.sina.weibo.sdk.a.a.a_2 = SsoHandler: answers as the Weibo app would, at once and always
// with consent, with an identity made from the app key and the device.
package com.sina.weibo.sdk.a.a;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class a_2 {

	private final Activity activity;
	private final com.sina.weibo.sdk.a.a_2 authInfo;

	public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/** authorize */
	public void a(final com.sina.weibo.sdk.a.c listener) {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID id = UUID.nameUUIDFromBytes((authInfo.a() + ":" + device).getBytes(StandardCharsets.UTF_8));
		String uid = String.valueOf(1000000000L + (id.getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L);
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", com.sina.weibo.sdk.net.a_2.tokenOf(uid));
		values.putString("refresh_token", com.sina.weibo.sdk.net.a_2.tokenOf(uid + ":refresh"));
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(values);
			}
		});
	}

	/** authorize callback: the answer above comes without an activity result, so nothing is left to hand on */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
