package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.ui.attention.AttentionMainFragment;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login form: its checks, /user/login through the API stand-in, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	/**
	 * Opens a fresh login screen on each call. Only the latest toast is read, so each submit's
	 * message replaces the one before.
	 */
	private static LoginActivity submit(String phone, String password) {
		LoginActivity login = StartTestSupport.openLogin();
		StartTestSupport.type(login, R.id.et_login_phone, phone);
		StartTestSupport.type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void aWrongPhoneOrAShortPasswordIsRefusedWithItsMessage() {
		// Ten digits: the form's phone check refuses this before any request.
		LoginActivity login = submit("1234567890", "secret123");
		assertEquals(login.getString(R.string.login_phone_note), ShadowToast.getTextOfLatestToast());

		// A valid phone but a five-character password, which the form refuses on its own.
		login = submit("13800138000", "12345");
		assertEquals(login.getString(R.string.regist_pcd_error), ShadowToast.getTextOfLatestToast());
		// Gives any request 300 ms. Still, no screen may start and no login may be saved.
		AppTestSupport.idleUntil(() -> false, 300);
		assertNull(shadowOf(StartTestSupport.context()).getNextStartedActivity());
		assertFalse(LoginGuard.isLoggedIn(login));
	}

	@Test
	public void aRegisteredPhoneAndPasswordReachTheHomeScreen() {
		Store.User user = StartTestSupport.newUser("secret123");
		LoginActivity login = submit(user.phone, "secret123");
		Intent next = StartTestSupport.waitStarted(HomeActivityV2.class);
		assertTrue(login.isFinishing());
		assertTrue(LoginGuard.isLoggedIn(login));
		// The user id is saved as a string, and the phone as the saved name.
		assertEquals(String.valueOf(user.id), UserPrefsHelper.getLastUserId(login));
		assertEquals(user.phone, UserPrefsHelper.getSavedName(login));

		// the home screen fetches the profile and, on a first login, opens the 车圈 tab's 关注 page
		HomeActivityV2 home = AppTestSupport.open(next);
		assertTrue(AppTestSupport.waitFor(() -> StartTestSupport.shown(home) instanceof AttentionMainFragment));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		Store.User user = StartTestSupport.newUser("secret123");
		LoginActivity login = submit(user.phone, "secret124");
		// 密码错误 comes from the server, so it arrives only after the request.
		assertTrue(AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertFalse(LoginGuard.isLoggedIn(login));
	}

	@Test
	public void aClientBelowTheServersLowestVersionIsToldToUpdate() {
		Store.User user = StartTestSupport.newUser("secret123");
		// The lowest version is set above the client's own, so the login is refused. cleanUp sets
		// it back to null.
		StartTestSupport.server().setMinVersion("999.0");
		LoginActivity login = submit(user.phone, "secret123");
		assertTrue(AppTestSupport.waitFor(() -> "当前版本过低，请更新到最新版本".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(LoginGuard.isLoggedIn(login));
	}

	@Test
	public void weiboSignInOfANewAccountSavesItsPlaceThenOpensTheInviteCodeOnce() {
		// a phone of its own, so a Weibo account the server has not seen
		Settings.Secure.putString(StartTestSupport.context().getContentResolver(), Settings.Secure.ANDROID_ID, "wb" + System.nanoTime());
		LoginActivity login = StartTestSupport.openLogin();
		login.findViewById(R.id.iv_login_weibo).performClick();
		assertEquals("new", StartTestSupport.waitStarted(LoginInviteCodeActivityV2.class).getStringExtra("from"));
		// The new account is found on the server by the last user id the app saved.
		Store.User me = StartTestSupport.server().getStore().users.get(Long.valueOf(UserPrefsHelper.getLastUserId(login)));
		assertEquals("11,110100,110108", me.get("location")); // the stand-in's place: 北京市海淀区
		// Waits 500 ms to check that the invite screen is started only once.
		AppTestSupport.idleUntil(() -> false, 500);
		assertNull(shadowOf(StartTestSupport.context()).getNextStartedActivity());
	}

	@Test
	public void asTheFirstScreenItOffersBrowsingFromInsideTheAppABackArrow() {
		LoginActivity first = StartTestSupport.openLogin();
		// As the first screen there is no back arrow. Opened from inside the app ("in" true), the
		// browse link hides and the back arrow closes the screen.
		assertEquals(View.GONE, first.findViewById(R.id.login_back).getVisibility());
		first.findViewById(R.id.tv_login_look).performClick();
		StartTestSupport.waitStarted(HomeActivityV2.class);
		assertTrue(first.isFinishing());

		Intent in = new Intent(StartTestSupport.context(), LoginActivity.class);
		in.putExtra("in", true);
		LoginActivity inside = AppTestSupport.open(in);
		assertEquals(View.GONE, inside.findViewById(R.id.tv_login_look).getVisibility());
		inside.findViewById(R.id.login_back).performClick();
		assertTrue(inside.isFinishing());
	}
}
