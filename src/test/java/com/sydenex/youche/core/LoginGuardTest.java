package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginGuardTest {

	@Test
	public void withoutLoginTheLoginScreenOpensWithLoginNothingOpens() {
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(LoginGuard.isLoggedIn(app));
		// With no login, ensureLoggedIn returns false and starts LoginActivity itself, with the
		// boolean extra "in" set to true.
		assertFalse(LoginGuard.ensureLoggedIn(app));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("in", false));

		// Both a token and the login info are saved before the checks below expect a logged-in
		// user.
		UserPrefsHelper.saveToken(app, "13800000000", "token1");
		UserPrefsHelper.saveLoginInfo(app, "{\"user_id\":42,\"role_code\":\"buyer\",\"status\":1}");
		assertTrue(LoginGuard.isLoggedIn(app));
		assertTrue(LoginGuard.ensureLoggedIn(app));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
