package com.sydenex.youche.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.UserPrefsHelper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Users on the API stand-in, the app's static state reset, the screens the app starts. */
final class StartTestSupport {

	/** Ids and phones of our own, far from the ones the server gives out and the other tests use. */
	private static final AtomicLong nextId = new AtomicLong(4000000000L + (System.nanoTime() % 1000000L) * 100);

	private StartTestSupport() {
	}

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static ApiServer server() {
		return AppTestSupport.server();
	}

	/** A phone nobody has registered. */
	static String newPhone() {
		// "136" plus the id's last eight digits, zero-padded. For example, id 4000000123 gives
		// 13600000123.
		return "136" + String.format("%08d", nextId.incrementAndGet() % 100000000L);
	}

	/**
	 * Starts a test: the server running, the version seen, and the app's static state that lives on
	 * between tests (the activity stack, the open login screen) fresh.
	 */
	static void reset() {
		// Called for its effect: it gets the server running before anything connects.
		server();
		UserPrefsHelper.saveFirstVersion(context());
		try {
			// activityManager is private and static. Nulling it by reflection drops the activities
			// held from the previous test.
			Field stack = ApplicationController.class.getDeclaredField("activityManager");
			stack.setAccessible(true);
			stack.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Otherwise a login screen left by the previous test would still be referenced here.
		LoginActivity.loginActivity = null;
	}

	/** Ends a test: the IM session, the server's version settings and the once-per-start flags. */
	static void cleanUp() {
		// Ends the IM session so the next test's login starts it again.
		EMChatManager.getInstance().logout(null);
		server().setVersion(null);
		server().setMinVersion(null);
		// These flags are set once per start. Setting them back lets the next test see a fresh
		// start.
		ApplicationController.needCheckVersion = true;
		ApplicationController.contactsAskedUserId = "";
		LoginActivity.loginActivity = null;
	}

	/** A user the server knows, with a complete profile, registered with this password. */
	static Store.User newUser(String password) {
		// a picture the server has
		Store.User u = AppTestSupport.newUser(nextId.incrementAndGet(), "135", "老王", password, server().getUrl() + "/files/avatar");
		// The id in base 36, upper case, after "S". For example, id 36 gives "S10".
		u.inviteCode = "S" + Long.toString(u.id, 36).toUpperCase();
		return u;
	}

	/** The login screen as the splash opens it. */
	static LoginActivity openLogin() {
		return AppTestSupport.open(new Intent(context(), LoginActivity.class));
	}

	/**
	 * Logs the user in through the login form and opens the home screen it starts, which fetches
	 * and saves the user's profile and logs the IM stand-in in.
	 */
	static HomeActivityV2 login(Store.User user, String password) {
		LoginActivity login = openLogin();
		type(login, R.id.et_login_phone, user.phone);
		type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.tv_login).performClick();
		HomeActivityV2 home = AppTestSupport.open(waitStarted(HomeActivityV2.class));
		// The home screen fetches the profile after it opens. This waits up to 5 s until the
		// profile is saved, since the guards and profile reads depend on it.
		assertTrue("profile saved",
				AppTestSupport.idleUntil(() -> UserPrefsHelper.getDetailInfo(context()) != null, 5000));
		return home;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Forgets the activities started so far. */
	static void clearStarted() {
		// Drains the queue of started intents. The loop body is empty on purpose.
		while (shadowOf(context()).getNextStartedActivity() != null) {
		}
	}

	/** The next started activity of this class, skipping others, waiting while the looper runs. */
	static Intent waitStarted(Class<? extends Activity> type) {
		// A one-element array, because the lambda cannot assign a local.
		Intent[] found = new Intent[1];
		AppTestSupport.idleUntil(() -> {
			Intent next;
			// Other intents are taken off the queue and dropped while searching, so a later call
			// cannot find them.
			while ((next = shadowOf(context()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		}, 5000);
		// Fails after the 5 s wait, naming the class that never started.
		assertNotNull(type.getSimpleName() + " started", found[0]);
		return found[0];
	}

	/** The showing dialog with this message (R.id.tv_dialog2_message), once it shows, or null. */
	static Dialog waitDialog(String message) {
		Dialog[] found = new Dialog[1];
		AppTestSupport.idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView m = (TextView) d.findViewById(R.id.tv_dialog2_message);
				// Shown dialogs include dismissed ones, hence the isShowing check. The message is
				// matched by prefix.
				if (d.isShowing() && m != null && m.getText().toString().startsWith(message)) {
					found[0] = d;
					return true;
				}
			}
			return false;
		}, 5000);
		return found[0];
	}

	/** The page the home screen shows in its content frame. */
	static Fragment shown(HomeActivityV2 home) {
		// Runs posted work and pending transactions so a click's page switch is applied before the
		// fragments are read.
		shadowOf(Looper.getMainLooper()).idle();
		home.getFragmentManager().executePendingTransactions();
		Fragment shown = null;
		// If several added, visible fragments sit in the frame, the last one found wins.
		for (Fragment f : home.getFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden() && f.getId() == R.id.activity_home_content_frame) {
				shown = f;
			}
		}
		return shown;
	}
}
