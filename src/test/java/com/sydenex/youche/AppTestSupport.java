package com.sydenex.youche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSubmitLogin;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the API stand-in server, the settings that point the app at it, waiting. */
public final class AppTestSupport {

	/**
	 * Static, so one server and its store last across all tests in this class loader. Users added
	 * by earlier tests stay in the store.
	 */
	private static ApiServer server;

	private AppTestSupport() {
	}

	/** Starts the API stand-in once per class loader and points the app's settings at it. */
	public static ApiServer server() {
		// The server is started only on the first call. The settings below are written on every
		// call because each test runs with a new Application.
		if (server == null) {
			server = new ApiServer();
			try {
				server.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		String url = server.getUrl();
		Application app = RuntimeEnvironment.getApplication();
		AppPrefs.setIp(url, app);
		ApplicationController.siteUrl = url;
		ApplicationController.serverUrl = url;
		ApplicationController.weixinApiUrl = url;
		ApplicationController.phoneAreaUrl = url;
		ApplicationController.homeUrl = url;
		ApplicationController.newsUrl = url + "/carnews.html";
		ApplicationController.videoUrl = url + "/carvideo.html";
		ApplicationController.weixinUrl = url + "/weixin.html";
		ApplicationController.commissioningUrl = url + "/commissioning.html";
		ApplicationController.buyingUrl = url + "/buyingcar.html";
		ApplicationController.vehiclesUrl = url + "/vehicles.html";
		ImageHelper.imageHost = url;
		return server;
	}

	/** Runs the main looper (where Volley delivers replies) until the condition holds. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		// The deadline is wall-clock time. Replies come from background threads and are posted to
		// the main looper, so the loop keeps idling and sleeping until they arrive.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked before the deadline, so even a zero timeout looks at it
			// once after one idle pass.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity the app started, waiting for it while the main looper runs. */
	public static Intent nextStarted(long timeoutMillis) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each started activity is
		// returned only once. The result is null on timeout.
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis);
		return next[0];
	}

	/** The texts a person sees on the screen: every shown TextView's text (or its hint). */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view skips its whole subtree. Texts come out depth-first in layout
		// order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// The hint counts only when the text is empty. A view with neither adds nothing.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most 5 seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		return idleUntil(condition, 5000);
	}

	/** Builds the activity from the intent its starter made. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A user the server knows, with this id, a phone of the prefix and the id, this password and a
	 * complete profile (LoginGuard sends an incomplete one to the profile screen first): the
	 * portrait is the prefix, the id and ".png".
	 */
	public static Store.User newUser(long id, String phonePrefix, String name, String password, String portraitPrefix) {
		Store store = server().getStore();
		Store.User u = new Store.User();
		u.id = id;
		// Phone = prefix + last 8 digits of the id, zero-padded. Id 42 with prefix "139" gives
		// "13900000042". Ids 10^8 apart get the same phone.
		u.phone = phonePrefix + String.format("%08d", u.id % 100000000L);
		// The store keeps the MD5 of the password with a fixed suffix. login() sends this stored
		// hash as the password.
		u.pwd = CommonUtils.md5(password + "@12gang");
		// Registration time is in seconds.
		u.registerTime = System.currentTimeMillis() / 1000;
		u.info.put("true_name", name);
		u.info.put("portrait", portraitPrefix + u.id + ".png");
		u.info.put("sex", "1");
		u.info.put("expected_car", "101");
		u.info.put("love_car", "101");
		// Writes take the store's monitor, so they do not interleave with other code that locks
		// it.
		synchronized (store) {
			store.users.put(u.id, u);
		}
		return u;
	}

	/** Both users friends on the server. */
	public static void befriend(Store.User me, Store.User other) {
		Store store = server().getStore();
		synchronized (store) {
			// This writes both directions: each side gets an entry keyed by the other's id.
			// Calling again replaces the entries with a new time.
			for (Store.User[] pair : new Store.User[][] { { me, other }, { other, me } }) {
				Store.Friend f = new Store.Friend();
				f.fid = pair[1].id;
				f.time = System.currentTimeMillis() / 1000;
				pair[0].friends.put(f.fid, f);
			}
		}
	}

	/**
	 * Logs the user in as LoginActivity does (/user/login with the token the app makes, the
	 * login info saved), saves his profile as the home screen does (/user/info), and logs the IM
	 * stand-in in as HuanxinLoginListener does.
	 */
	public static void login(Store.User user) {
		Context context = RuntimeEnvironment.getApplication();
		server();
		BeanSubmitLogin login = new BeanSubmitLogin(user.phone, user.pwd, CommonUtils.getDeviceId2(context));
		login.setActionName("/user/login");
		login.setToken(UserPrefsHelper.getTokenForPhone(context, user.phone));
		// A failed login yields an empty object, so optJSONObject("user") is null and the next
		// line throws NullPointerException.
		JSONObject reply = send(login, 1);
		UserPrefsHelper.saveLoginInfo(context, reply.optJSONObject("user").toString());
		UserPrefsHelper.saveSavedName(context, user.phone);
		// This comes after the login is saved, because refreshProfile sends the last saved token.
		refreshProfile();

		// The IM user name and password are both the MD5 of the decimal user id.
		final String name = CommonUtils.md5(String.valueOf(user.id));
		final boolean[] done = new boolean[1];
		EMChatManager.getInstance().login(name, name, new EMCallBack() {
			@Override
			public void onSuccess() {
				ApplicationController.getInstance().setHuanxinUser(name);
				ApplicationController.getInstance().setHuanxinPassword(name);
				done[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Checked right away with no looper idling, so this passes only if the IM login calls
		// onSuccess before returning.
		assertTrue("IM login", done[0]);
	}

	/** Saves the server's profile of the logged-in user as the home screen does (/user/info). */
	public static void refreshProfile() {
		Context context = RuntimeEnvironment.getApplication();
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(context));
		bean.setActionName("/user/info");
		UserPrefsHelper.saveDetailInfo(context, sendRegix(bean).optJSONObject("userinfo").toString());
	}

	/** Sends a request the way the app does and waits for its reply (an error: an empty object). */
	public static JSONObject send(Bean bean, int method) {
		JSONObject[] reply = new JSONObject[1];
		ApiRequests.sendRequest(bean, method, new Reply(reply), RuntimeEnvironment.getApplication());
		// A reply missing after 5 seconds fails the test, and the message names the action.
		assertTrue(bean.getActionName() + " answered", idleUntil(() -> reply[0] != null, 5000));
		return reply[0];
	}

	public static JSONObject sendRegix(Bean bean) {
		JSONObject[] reply = new JSONObject[1];
		ApiRequests.sendRegixRequest(bean, new Reply(reply), RuntimeEnvironment.getApplication());
		assertTrue(bean.getActionName() + " answered", idleUntil(() -> reply[0] != null, 5000));
		return reply[0];
	}

	private static final class Reply implements DataListener {
		private final JSONObject[] slot;

		Reply(JSONObject[] slot) {
			this.slot = slot;
		}

		@Override
		public void getDataSucceedListener(JSONObject response) {
			slot[0] = response;
		}

		@Override
		public void getDataErrorListener(String message, boolean fromDB) {
			// An error fills the slot with an empty object so the waiting stops. Callers cannot
			// tell it from an empty successful reply.
			slot[0] = new JSONObject();
		}
	}

	/** The body of a POST of this form to the url (the test talking to the stand-in directly). */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With output enabled and no method set, HttpURLConnection sends a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return read(c).toString("UTF-8");
	}

	public static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection()).toString("UTF-8");
	}

	public static byte[] getBytes(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection()).toByteArray();
	}

	private static ByteArrayOutputStream read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until end of stream. An HTTP error status makes getInputStream throw before this
		// point.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		c.disconnect();
		return out;
	}

	/** The phone's address book, as the contacts provider gives it: the rows (name, phone) a test sets. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Static and shared by every test. Each row must have as many values as the query's
		 * projection has columns.
		 */
		public static Object[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
