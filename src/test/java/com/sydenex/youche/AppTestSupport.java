package com.sydenex.youche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.util.AppPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the API stand-in server, the settings that point the app at it, waiting. */
public final class AppTestSupport {

	private static ApiServer server;

	private AppTestSupport() {
	}

	/** Starts the API stand-in once per class loader and points the app's settings at it. */
	public static ApiServer server() {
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
		ImageHelper.imageHost = url;
		return server;
	}

	/** Runs the main looper (where Volley delivers replies) until the condition holds. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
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
}
