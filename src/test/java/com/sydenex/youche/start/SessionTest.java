package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.AlertDialog;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
		StartTestSupport.server().expireToken(UserPrefsHelper.getLastToken(StartTestSupport.context()));
		// the home screen opened again asks the server several things with the expired token
		HomeActivityV2 home = AppTestSupport.open(new Intent(StartTestSupport.context(), HomeActivityV2.class));
		Dialog dialog = StartTestSupport.waitDialog(RELOGIN);
		assertNotNull(dialog);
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
		ApplicationController.logout();
		StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(home.isFinishing());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void theReloginDialogShowsOnAScreenStillOpen() {
		HomeActivityV2 home = StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		// a confirmation over the home screen, closed by a tap outside it
		ActivityController<AlertDialog> confirm = Robolectric.buildActivity(AlertDialog.class,
				new Intent(home, AlertDialog.class).putExtra("msg", "确定？")).setup();
		confirm.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		confirm.pause().stop().destroy();
		StartTestSupport.server().expireToken(UserPrefsHelper.getLastToken(home));
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(home));
		bean.setActionName("/user/info");
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject data) {
			}

			@Override
			public void getDataErrorListener(String errorDesc, boolean errorCode) {
			}
		}, home);
		Dialog dialog = StartTestSupport.waitDialog(RELOGIN);
		assertNotNull(dialog);
		assertSame(home, ((ContextThemeWrapper) dialog.getContext()).getBaseContext());
	}
}
