package com.sydenex.youche.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.my.v2.MyImprovementActivityV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** util.LoginGuard's prompts: log in first, then complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuardPromptTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	@Test
	public void withoutALoginEachGatePromptsAndItsButtonOpensTheLoginScreen() {
		// Browsing as a guest gives a home screen with no login to run the gates on.
		LoginActivity first = StartTestSupport.openLogin();
		first.findViewById(R.id.tv_login_look).performClick();
		HomeActivityV2 home = AppTestSupport.open(StartTestSupport.waitStarted(HomeActivityV2.class));
		String[] messages = { "亲，您还未登录，登录后才可以操作哦～", "亲，您还未登录，登录后才可以发布哦～", "亲，您还未登录，登录后才可以哦～" };
		for (int i = 0; i < messages.length; i++) {
			// Drops the previous round's login start so waitStarted finds this gate's start.
			StartTestSupport.clearStarted();
			// i picks the gate (0 checkLogin, 1 checkLoginForPublish, 2 checkLoginForSeller), each
			// matched to messages[i].
			boolean passed = i == 0 ? LoginGuard.checkLogin(home)
					: i == 1 ? LoginGuard.checkLoginForPublish(home, true) : LoginGuard.checkLoginForSeller(home);
			assertFalse(passed);
			// waitDialog matches by prefix and returns null after its wait, hence assertNotNull
			// naming the message.
			Dialog dialog = StartTestSupport.waitDialog(messages[i]);
			assertNotNull(messages[i], dialog);
			dialog.findViewById(R.id.tv_dialog_confirm).performClick();
			Intent next = StartTestSupport.waitStarted(LoginActivity.class);
			assertTrue(next.getBooleanExtra("in", false));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void loggedInWithAnIncompleteProfileTheProfilePageOpens() {
		HomeActivityV2 home = StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		assertTrue(LoginGuard.checkLogin(home));

		Product profile = UserPrefsHelper.getDetailInfo(home);
		// An empty barcode makes the profile incomplete. checkLogin then returns false and opens
		// MyImprovementActivityV2.
		profile.setBarcode("");
		UserPrefsHelper.saveUserInfo(home, profile);
		StartTestSupport.clearStarted();
		assertFalse(LoginGuard.checkLogin(home));
		StartTestSupport.waitStarted(MyImprovementActivityV2.class);
	}
}
