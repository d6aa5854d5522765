package com.sydenex.youche.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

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
		// a picture the server has
		return AppTestSupport.newUser(nextId.incrementAndGet(), "137", name, "secret", AppTestSupport.server().getUrl() + "/files/avatar");
	}

	/** Logs the user in as the app does (see AppTestSupport.login), with the version already seen. */
	static void login(Store.User user) {
		UserPrefsHelper.saveFirstVersion(context());
		AppTestSupport.login(user);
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
		// Posts draw from the same counter as users, so within one run a post id never equals a
		// user id. The counter starts at 3,000,000,000 plus nanoTime % 1,000,000 times 100. For
		// example, a remainder of 123,456 gives 3,012,345,600, and any start lies between
		// 3,000,000,000 and 3,099,999,900.
		post.id = nextId.incrementAndGet();
		post.uid = author.id;
		post.content = content;
		// The time is in whole seconds, the same unit as "vt" in visit.
		post.time = System.currentTimeMillis() / 1000;
		// The store is locked for the write, as every reader in these tests locks it around reads.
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
			// Car entries are added after _owner, _visitor and vt, so a car map using one of those
			// keys overrides it.
			v.putAll(car);
		}
		synchronized (store()) {
			store().visits.add(v);
		}
	}

	/** Whether a shown text of the activity contains this text, waiting for it while the looper runs. */
	static boolean showsText(Activity activity, String text) {
		return AppTestSupport.waitFor(() -> {
			// The window is measured and laid out again on every poll at 1080x1920, so rows bound
			// after the previous layout pass have a size before visibleTexts reads them.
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

	static <T extends Activity> T open(Class<T> type) {
		// The intent carries no extras, so the activity opens in whatever mode it takes when
		// nothing is passed.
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
				// REPLACE_EXISTING lets the same name be fetched twice in one run; without it,
				// Files.copy would throw FileAlreadyExistsException.
				java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			return file;
		} catch (java.io.IOException e) {
			// The IOException is rethrown unchecked so callers need no throws clause, and the test
			// fails at this point.
			throw new IllegalStateException(e);
		}
	}

	/** The app's PromptDialog on screen whose message starts with this text (null: none). */
	static Dialog promptShowing(String message) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dialogs are searched newest first, so when several shown dialogs match the message, the
		// latest one is returned.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			android.view.View text = dialog.findViewById(R.id.tv_dialog2_message);
			// The instanceof check is false when the message view is missing, which skips dialogs
			// of other layouts. Matching is by prefix, so callers may pass only the start of a
			// long message.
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
		// The button ids are tried in this order, and the first shown button with the label is
		// pressed.
		for (int id : new int[] { R.id.dialog_confirm, R.id.tv_dialog_cancel, R.id.tv_dialog_confirm }) {
			android.widget.TextView button = (android.widget.TextView) dialog.findViewById(id);
			if (button.isShown() && label.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}
}
