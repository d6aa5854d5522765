package com.sydenex.youche.widgets;

import static com.sydenex.youche.AppTestSupport.get;
import static com.sydenex.youche.AppTestSupport.post;

import android.content.Context;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A user registered and logged in at the API stand-in, kept in the preferences as the login screen keeps it. */
final class WidgetsTestSupport {

	private WidgetsTestSupport() {
	}

	/**
	 * Signs the phone up and in, stores token, login and profile as the app does, and returns the
	 * user_id. The phone needs at least 7 characters, and the rest names the user: "13800000001"
	 * gives 车友0001.
	 */
	static long signIn(String phone) throws Exception {
		String url = AppTestSupport.server().getUrl();
		get(url + "/user/verification?phone=" + phone);
		get(url + "/user/register?phone=" + phone + "&password=pw&verification=" + AppTestSupport.server().getLastCode(phone));
		// The client picks the token at login ("tok" plus the phone), and every later call sends
		// that same string.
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
}
