package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.FindPasswordActivity;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The forgotten-password screen, opened for a result by the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	@Test
	public void aResetReturnsThePhoneToTheLoginScreen() {
		ApiServer server = StartTestSupport.server();
		Store.User user = StartTestSupport.newUser("secret123");
		LoginActivity login = StartTestSupport.openLogin();
		// A password typed before leaving the login screen must be cleared when the reset comes
		// back.
		StartTestSupport.type(login, R.id.et_login_pwd, "secret123");
		login.findViewById(R.id.tv_login_forget).performClick();
		// Opened for a result, so the login screen can take the phone number from the reply.
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(FindPasswordActivity.class.getName(), request.intent.getComponent().getClassName());

		FindPasswordActivity find = AppTestSupport.open(request.intent);
		StartTestSupport.type(find, R.id.et_regist_phone, user.phone);
		find.findViewById(R.id.tv_msg_code).performClick();
		// Wait both for the code to reach the server and for the send button to stop being
		// clickable after a successful send.
		assertTrue(AppTestSupport.waitFor(() -> server.getLastCode(user.phone) != null
				&& !find.findViewById(R.id.tv_msg_code).isClickable()));
		StartTestSupport.type(find, R.id.et_msg_code, server.getLastCode(user.phone));
		StartTestSupport.type(find, R.id.et_pwd, "newpass123");
		find.findViewById(R.id.tv_carry_out).performClick();
		assertTrue(AppTestSupport.waitFor(find::isFinishing));
		// The server keeps the salted MD5, the same hash the settings screens send.
		assertEquals(CommonUtils.md5("newpass123" + "<PASSWORD_SALT>"), user.pwd);
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

		// The reply is handed to the login screen here, since nothing delivers it by itself.
		shadowOf(login).receiveResult(request.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(user.phone, StartTestSupport.text(login, R.id.et_login_phone));
		assertEquals("", StartTestSupport.text(login, R.id.et_login_pwd));
	}

	@Test
	public void anUnregisteredPhoneGetsNoCode() {
		FindPasswordActivity find = AppTestSupport.open(
				new Intent(StartTestSupport.context(), FindPasswordActivity.class));
		String phone = StartTestSupport.newPhone();
		StartTestSupport.type(find, R.id.et_regist_phone, phone);
		find.findViewById(R.id.tv_msg_code).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "这个手机号码还未注册".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(StartTestSupport.server().getLastCode(phone));
		// No code was sent, so the button stays clickable for another try.
		assertTrue(find.findViewById(R.id.tv_msg_code).isClickable());
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndKeepsThePassword() {
		ApiServer server = StartTestSupport.server();
		Store.User user = StartTestSupport.newUser("secret123");
		String before = user.pwd;
		FindPasswordActivity find = AppTestSupport.open(
				new Intent(StartTestSupport.context(), FindPasswordActivity.class));
		StartTestSupport.type(find, R.id.et_regist_phone, user.phone);
		find.findViewById(R.id.tv_msg_code).performClick();
		assertTrue(AppTestSupport.waitFor(() -> server.getLastCode(user.phone) != null
				&& !find.findViewById(R.id.tv_msg_code).isClickable()));
		String code = server.getLastCode(user.phone);
		// Any code other than the one sent: 1001 if it was 1000, otherwise 1000.
		StartTestSupport.type(find, R.id.et_msg_code, code.equals("1000") ? "1001" : "1000");
		StartTestSupport.type(find, R.id.et_pwd, "newpass123");
		find.findViewById(R.id.tv_carry_out).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, user.pwd);
		// The screen stays open so the code can be entered again.
		assertFalse(find.isFinishing());
	}
}
