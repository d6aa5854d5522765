package com.sydenex.youche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sydenex.youche.ui.GuideActivity;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.WelComeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the program as a phone does, from the manifest's Application
 * and the launcher intent, with the API stand-in running and the settings pointing at it; builds
 * each activity the app starts in turn and prints each screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Builds the launcher and then every screen the app goes on to start by itself. */
	static List<Activity> runFromLauncher(int maxScreens) {
		AppTestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<Activity> screens = new ArrayList<Activity>();
		while (intent != null && screens.size() < maxScreens) {
			Activity activity = build(intent);
			screens.add(activity);
			System.out.println("== screen " + screens.size() + ": " + activity.getClass().getName());
			for (String text : AppTestSupport.visibleTexts(activity)) {
				System.out.println("   " + text);
			}
			intent = AppTestSupport.nextStarted(5000);
		}
		return screens;
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void firstRunShowsSplashThenGuide() {
		List<Activity> screens = runFromLauncher(2);
		assertEquals(WelComeActivity.class, screens.get(0).getClass());
		assertEquals(GuideActivity.class, screens.get(1).getClass());
	}

	@Test
	public void laterRunGoesFromSplashToLogin() {
		Application app = RuntimeEnvironment.getApplication();
		com.sydenex.youche.util.UserPrefsHelper.saveFirstVersion(app);
		List<Activity> screens = runFromLauncher(2);
		assertEquals(2, screens.size());
		assertNotNull(screens.get(1));
		assertEquals(LoginActivity.class, screens.get(1).getClass());
	}
}
