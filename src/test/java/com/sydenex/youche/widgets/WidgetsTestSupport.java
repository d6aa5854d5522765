package com.sydenex.youche.widgets;

import android.content.Context;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.util.UserPrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A user registered and logged in at the API stand-in, kept in the preferences as the login screen keeps it. */
final class WidgetsTestSupport {

	private WidgetsTestSupport() {
	}

	static long signIn(String phone) throws Exception {
		String url = AppTestSupport.server().getUrl();
		get(url + "/user/verification?phone=" + phone);
		get(url + "/user/register?phone=" + phone + "&password=pw&verification=" + AppTestSupport.server().getLastCode(phone));
		JSONObject user = new JSONObject(get(url + "/user/login?phone=" + phone + "&password=pw&token=tok" + phone)).getJSONObject("user");
		Context app = RuntimeEnvironment.getApplication();
		UserPrefsHelper.saveToken(app, phone, "tok" + phone);
		UserPrefsHelper.saveLoginInfo(app, user.toString());
		// a complete profile: name, portrait and intended car, as the profile editor sends them
		post(url + "/user/info", "token=tok" + phone + "&true_name=" + java.net.URLEncoder.encode("车友" + phone.substring(7), "UTF-8")
				+ "&portrait=/head/" + phone + ".png&expected_car=601");
		JSONObject info = new JSONObject(get(url + "/user/info?token=tok" + phone)).getJSONObject("userinfo");
		UserPrefsHelper.saveDetailInfo(app, info.toString());
		return user.getLong("user_id");
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return read(c);
	}

	static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	static String read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		c.disconnect();
		return out.toString("UTF-8");
	}
}
