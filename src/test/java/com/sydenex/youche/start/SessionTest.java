package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The end of a session: an expired token (42011) and ApplicationController.logout(). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private static final String RELOGIN = "您长时间未操作，请重新登录";

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	@Test
	public void anExpiredTokenShowsOneReloginDialogThatLeadsToTheLoginScreen() {
		StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		// Expires the saved token on the server, so every later request with it gets 42011.
		StartTestSupport.server().expireToken(UserPrefsHelper.getLastToken(StartTestSupport.context()));
		// the home screen opened again asks the server several things with the expired token
		HomeActivityV2 home = AppTestSupport.open(new Intent(StartTestSupport.context(), HomeActivityV2.class));
		Dialog dialog = StartTestSupport.waitDialog(RELOGIN);
		assertNotNull(dialog);
		// Gives the home screen's other requests 500 ms to fail too. They must not stack more
		// dialogs, so exactly one relogin dialog is counted among all dialogs shown.
		AppTestSupport.idleUntil(() -> false, 500);
		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView m = (TextView) d.findViewById(R.id.tv_dialog2_message);
			if (m != null && RELOGIN.equals(m.getText().toString())) {
				shown++;
			}
		}
		assertEquals(1, shown);

		StartTestSupport.clearStarted();
		// Confirming clears the saved login and the IM session, finishes home, and opens the login
		// screen.
		dialog.findViewById(R.id.dialog_confirm).performClick();
		StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(home.isFinishing());
		assertFalse(dialog.isShowing());
		assertFalse(LoginGuard.isLoggedIn(home));
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void logoutLeadsBackToTheLoginScreen() {
		HomeActivityV2 home = StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		assertNotNull(EMChatManager.getInstance().getCurrentUser());
		StartTestSupport.clearStarted();
		// logout is static and finishes the home screen itself.
		ApplicationController.logout();
		StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(home.isFinishing());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}
}
