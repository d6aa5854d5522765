package com.sydenex.youche.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSubmitLogin;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Users on the API stand-in, logged in the way the app logs in, and the screens they open. */
final class MyTestSupport {

	/** Ids of our own, far from the ones the server gives out and from the other areas' tests. */
	private static final AtomicLong nextId = new AtomicLong(3000000000L + (System.nanoTime() % 1000000L) * 100);

	private MyTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return AppTestSupport.server().getStore();
	}

	/** A user the server knows, with a complete profile (LoginGuard lets him through). */
	static Store.User newUser(String name) {
		ApiServer server = AppTestSupport.server();
		Store store = server.getStore();
		Store.User u = new Store.User();
		u.id = nextId.incrementAndGet();
		u.phone = "137" + String.format("%08d", u.id % 100000000L);
		u.pwd = CommonUtils.md5("secret" + "@12gang");
		u.registerTime = System.currentTimeMillis() / 1000;
		u.info.put("true_name", name);
		u.info.put("portrait", server.getUrl() + "/files/avatar" + u.id + ".png"); // a picture the server has
		u.info.put("sex", "1");
		u.info.put("expected_car", "101");
		u.info.put("love_car", "101");
		synchronized (store) {
			store.users.put(u.id, u);
		}
		return u;
	}

	/** Both users friends on the server. */
	static void befriend(Store.User me, Store.User other) {
		Store store = store();
		synchronized (store) {
			for (Store.User[] pair : new Store.User[][] { { me, other }, { other, me } }) {
				Store.Friend f = new Store.Friend();
				f.fid = pair[1].id;
				f.time = System.currentTimeMillis() / 1000;
				pair[0].friends.put(f.fid, f);
			}
		}
	}

	/**
	 * Logs the user in as LoginActivity does (/user/login, the login info saved), saves his
	 * profile as the home screen does (/user/info), and logs the IM stand-in in.
	 */
	static void login(Store.User user) {
		Context context = context();
		AppTestSupport.server();
		UserPrefsHelper.saveFirstVersion(context);
		BeanSubmitLogin login = new BeanSubmitLogin(user.phone, user.pwd, CommonUtils.getDeviceId2(context));
		login.setActionName("/user/login");
		login.setToken(UserPrefsHelper.getTokenForPhone(context, user.phone));
		JSONObject reply = send(login, 1);
		UserPrefsHelper.saveLoginInfo(context, reply.optJSONObject("user").toString());
		UserPrefsHelper.saveSavedName(context, user.phone);
		refreshProfile();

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
		assertTrue("IM login", done[0]);
	}

	/** Saves the server's profile of the logged-in user as the home screen does (/user/info). */
	static void refreshProfile() {
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(context()));
		bean.setActionName("/user/info");
		UserPrefsHelper.saveDetailInfo(context(), sendRegix(bean).optJSONObject("userinfo").toString());
	}

	/** Sends a request the way the app does and waits for its reply. */
	static JSONObject send(Bean bean, int method) {
		JSONObject[] reply = new JSONObject[1];
		ApiRequests.sendRequest(bean, method, new Reply(reply), context());
		assertTrue(bean.getActionName() + " answered", AppTestSupport.idleUntil(() -> reply[0] != null, 5000));
		return reply[0];
	}

	static JSONObject sendRegix(Bean bean) {
		JSONObject[] reply = new JSONObject[1];
		ApiRequests.sendRegixRequest(bean, new Reply(reply), context());
		assertTrue(bean.getActionName() + " answered", AppTestSupport.idleUntil(() -> reply[0] != null, 5000));
		return reply[0];
	}

	/**
	 * Clears what a test leaves in static state: the IM stand-in's session and the app's activity
	 * stack (a static stack that outlives the test's Application).
	 */
	static void reset() {
		EMChatManager.getInstance().logout(null);
		ApplicationController.getActivityManager().finishAll();
	}

	/** A post by this user, kept on the server. */
	static Store.Post newPost(Store.User author, String content) {
		Store store = store();
		Store.Post post = new Store.Post();
		post.id = nextId.incrementAndGet();
		post.uid = author.id;
		post.content = content;
		post.time = System.currentTimeMillis() / 1000;
		synchronized (store) {
			store.posts.put(post.id, post);
		}
		return post;
	}

	/** A visit of visitor to owner's profile (or, with a car, to a car of owner's dealership). */
	static void visit(Store.User owner, Store.User visitor, Map<String, Object> car) {
		Map<String, Object> v = new java.util.LinkedHashMap<String, Object>();
		v.put("_owner", owner.id);
		v.put("_visitor", visitor.id);
		v.put("vt", System.currentTimeMillis() / 1000);
		if (car != null) {
			v.putAll(car);
		}
		synchronized (store()) {
			store().visits.add(v);
		}
	}

	/** Whether a shown text of the activity contains this text, waiting for it while the looper runs. */
	static boolean showsText(Activity activity, String text) {
		return waitFor(() -> {
			activity.getWindow().getDecorView().measure(
					android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
			activity.getWindow().getDecorView().layout(0, 0, 1080, 1920);
			for (String t : AppTestSupport.visibleTexts(activity)) {
				if (t.contains(text)) {
					return true;
				}
			}
			return false;
		});
	}

	/** Builds the activity from the intent its starter made. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(context(), type)).setup().get();
	}

	/** The class name of the next activity the given activity started (null: none). */
	static String startedFrom(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A picture file on the phone, as the photo picker hands it back (a PNG from the stand-in). */
	static java.io.File photo(String name) {
		try {
			java.io.File file = new java.io.File(context().getCacheDir(), name + ".png");
			try (java.io.InputStream in = new java.net.URL(AppTestSupport.server().getUrl() + "/files/" + name + ".png").openStream()) {
				java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			return file;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's PromptDialog on screen whose message starts with this text (null: none). */
	static Dialog promptShowing(String message) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			android.view.View text = dialog.findViewById(R.id.tv_dialog2_message);
			if (dialog.isShowing() && text instanceof android.widget.TextView
					&& ((android.widget.TextView) text).getText().toString().startsWith(message)) {
				return dialog;
			}
		}
		return null;
	}

	/** Presses the button with this label on the PromptDialog showing this message. */
	static void pressDialogButton(String message, String label) {
		Dialog dialog = promptShowing(message);
		if (dialog == null) {
			throw new AssertionError("no dialog " + message);
		}
		for (int id : new int[] { R.id.dialog_confirm, R.id.tv_dialog_cancel, R.id.tv_dialog_confirm }) {
			android.widget.TextView button = (android.widget.TextView) dialog.findViewById(id);
			if (button.isShown() && label.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static boolean waitFor(java.util.function.BooleanSupplier condition) {
		return AppTestSupport.idleUntil(condition, 5000);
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
			slot[0] = new JSONObject();
		}
	}
}
