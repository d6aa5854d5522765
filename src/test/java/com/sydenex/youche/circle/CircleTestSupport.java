package com.sydenex.youche.circle;

import static com.sydenex.youche.AppTestSupport.get;
import static com.sydenex.youche.AppTestSupport.post;

import android.content.Context;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.util.UserPrefsHelper;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Users registered and logged in at the API stand-in, kept in the preferences as the login screen keeps them. */
final class CircleTestSupport {

	/** Phone numbers of our own, one per user, unlike those of other tests on the same server. */
	private static final java.util.concurrent.atomic.AtomicLong nextPhone = new java.util.concurrent.atomic.AtomicLong(
			13600000000L + (System.nanoTime() % 900000L) * 100);

	private CircleTestSupport() {
	}

	/**
	 * Clears what a test leaves in static state: the app's activity stack (a static stack that
	 * outlives the test's Application; MainUtil.showHomeActivity walks it) and the Q&A host.
	 */
	static void reset() {
		com.sydenex.youche.manger.ApplicationController.getActivityManager().finishAll();
		com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2.daMainFragment = null;
	}

	static String newPhone() {
		return String.valueOf(nextPhone.incrementAndGet());
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return AppTestSupport.server().getStore();
	}

	static String url() {
		return AppTestSupport.server().getUrl();
	}

	/**
	 * Registers a user (phone and SMS code) with a name and an intended car, but no portrait (two
	 * views loading one picture at once race on its cache file); returns his id.
	 */
	static long register(String phone, String name) throws Exception {
		return register(phone, name, "");
	}

	private static long register(String phone, String name, String portrait) throws Exception {
		get(url() + "/user/verification?phone=" + phone);
		get(url() + "/user/register?phone=" + phone + "&password=pw&verification=" + AppTestSupport.server().getLastCode(phone));
		JSONObject user = new JSONObject(get(url() + "/user/login?phone=" + phone + "&password=pw&token=tok" + phone)).getJSONObject("user");
		post(url() + "/user/info", "token=tok" + phone + "&true_name=" + URLEncoder.encode(name, "UTF-8")
				+ "&portrait=" + portrait + "&expected_car=601&sex=1");
		return user.getLong("user_id");
	}

	/** Registers and logs in as the login screen does (token, login info, profile in the preferences). */
	static long signIn(String phone, String name) throws Exception {
		long id = register(phone, name, "/head/" + phone + ".png"); // a complete profile for LoginGuard
		logIn(phone);
		return id;
	}

	/** Logs a registered user in: the login reply and his profile saved as the app saves them. */
	static void logIn(String phone) throws Exception {
		Context app = app();
		JSONObject user = new JSONObject(get(url() + "/user/login?phone=" + phone + "&password=pw&token=tok" + phone)).getJSONObject("user");
		UserPrefsHelper.saveToken(app, phone, "tok" + phone);
		UserPrefsHelper.saveLoginInfo(app, user.toString());
		refreshProfile(phone);
	}

	/** Gives the user a portrait, which LoginGuard wants before any action, and saves his profile. */
	static void completeProfile(String phone) throws Exception {
		post(url() + "/user/info", "token=tok" + phone + "&portrait=/head/" + phone + ".png");
		refreshProfile(phone);
	}

	/** Saves the user's profile as the home screen does after /user/info. */
	static void refreshProfile(String phone) throws Exception {
		JSONObject info = new JSONObject(get(url() + "/user/info?token=tok" + phone)).getJSONObject("userinfo");
		UserPrefsHelper.saveDetailInfo(app(), info.toString());
	}

	/** A question asked by the user of this phone; returns its id. */
	static long ask(String phone, String content) throws Exception {
		return new JSONObject(post(url() + "/msg/qa", "token=tok" + phone + "&content=" + URLEncoder.encode(content, "UTF-8")))
				.getLong("id");
	}

	/** A question about car models (ids) of brands (ids); returns its id. */
	static long askAbout(String phone, String content, String cars, String brands) throws Exception {
		return new JSONObject(post(url() + "/msg/qa", "token=tok" + phone + "&content=" + URLEncoder.encode(content, "UTF-8")
				+ "&cars=" + cars + "&brands=" + brands)).getLong("id");
	}

	/** Changes fields of the user's profile on the server (as the profile editor sends them) and saves it locally. */
	static void editProfile(String phone, String form) throws Exception {
		post(url() + "/user/info", "token=tok" + phone + "&" + form);
		refreshProfile(phone);
	}

	/** An answer to a question by the user of this phone; returns the server's reply. */
	static JSONObject answer(String phone, long msgId, String content) throws Exception {
		return new JSONObject(post(url() + "/msg/qa/comment/" + msgId, "token=tok" + phone + "&msg_id=" + msgId + "&content="
				+ URLEncoder.encode(content, "UTF-8")));
	}

	static Store.User user(long id) {
		Store store = store();
		synchronized (store) {
			return store.users.get(id);
		}
	}
}
