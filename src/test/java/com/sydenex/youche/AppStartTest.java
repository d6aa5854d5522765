package com.sydenex.youche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sydenex.youche.R;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.ui.GuideActivity;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.ui.RegistActivity;
import com.sydenex.youche.ui.WelComeActivity;
import com.sydenex.youche.util.UserPrefsHelper;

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
		// The server must be running and the settings pointed at it before the launcher is built,
		// so the splash screen's first requests already reach it.
		AppTestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<Activity> screens = new ArrayList<Activity>();
		// The loop ends when nothing new starts within 5 seconds or after maxScreens screens, so a
		// screen that keeps starting others cannot loop forever.
		while (intent != null && screens.size() < maxScreens) {
			Activity activity = build(intent);
			screens.add(activity);
			System.out.println("== screen " + screens.size() + ": " + activity.getClass().getName());
			for (String text : AppTestSupport.visibleTexts(activity)) {
				System.out.println("   " + text);
			}
			// Returns null after 5 seconds with no new start. The last screen therefore always
			// costs one full wait, unless the loop already stopped at maxScreens.
			intent = AppTestSupport.nextStarted(5000);
		}
		return screens;
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) {
		try {
			// The intent must name its component. An implicit intent has no component, and
			// getComponent() then returns null.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible, so screens
			// that start the next one on resume have already done so.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void firstRunShowsSplashThenGuide() {
		// Asking for exactly 2 stops the run at the guide, so there is no 5-second wait for a
		// third screen.
		List<Activity> screens = runFromLauncher(2);
		assertEquals(WelComeActivity.class, screens.get(0).getClass());
		assertEquals(GuideActivity.class, screens.get(1).getClass());
	}

	@Test
	public void laterRunGoesFromSplashToLogin() {
		// With this marker saved, the splash goes to login instead of the guide.
		UserPrefsHelper.saveFirstVersion(RuntimeEnvironment.getApplication());
		// It asks for 3 but expects 2. This proves login starts nothing by itself within the wait.
		List<Activity> screens = runFromLauncher(3);
		assertEquals(2, screens.size());
		assertEquals(LoginActivity.class, screens.get(1).getClass());
	}

	/** A login stored by registering (which logs the new user in) skips the login form. */
	@Test
	public void storedLoginGoesFromSplashThroughLoginToHome() {
		ApiServer server = AppTestSupport.server();
		UserPrefsHelper.saveFirstVersion(RuntimeEnvironment.getApplication());
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String phone = "13912345678";
		((EditText) regist.findViewById(R.id.et_phone_number)).setText(phone);
		regist.findViewById(R.id.bt_get_the_code).performClick();
		// The code request is answered asynchronously, so the looper runs until the server has
		// recorded a code for this phone.
		assertTrue(AppTestSupport.idleUntil(() -> server.getLastCode(phone) != null, 5000));
		((EditText) regist.findViewById(R.id.et_msg_code)).setText(server.getLastCode(phone));
		((EditText) regist.findViewById(R.id.et_pwd)).setText("secret123");
		regist.findViewById(R.id.carry_out).performClick();
		// This takes the invite-code screen's intent off the started queue. Otherwise the launcher
		// run below would see it as its second screen.
		Intent next = AppTestSupport.nextStarted(5000);
		assertEquals(LoginInviteCodeActivityV2.class.getName(), next.getComponent().getClassName());

		// Only three screens are checked. The fourth slot lets the run go on past home if home
		// starts something.
		List<Activity> screens = runFromLauncher(4);
		assertEquals(LoginActivity.class, screens.get(1).getClass());
		assertEquals(HomeActivityV2.class, screens.get(2).getClass());
	}
}
