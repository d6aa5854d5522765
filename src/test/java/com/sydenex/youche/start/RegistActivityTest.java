package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.popup.RegistDialog;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.ui.RegistActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen: the phone check, the SMS code, the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	/** The register screen as the login screen's "注册" opens it. */
	private static RegistActivity openRegist(LoginActivity login) {
		// The login screen's 注册 starts RegistActivity, and this opens it.
		login.findViewById(R.id.tv_login_regist).performClick();
		return AppTestSupport.open(StartTestSupport.waitStarted(RegistActivity.class));
	}

	/** Asks for the SMS code and waits for the server to send it. */
	private static String askCode(RegistActivity regist, String phone) {
		ApiServer server = StartTestSupport.server();
		StartTestSupport.type(regist, R.id.et_phone_number, phone);
		regist.findViewById(R.id.bt_get_the_code).performClick();
		// Waits for both the code on the server and the button turning unclickable after the send.
		assertTrue(AppTestSupport.waitFor(() -> server.getLastCode(phone) != null
				&& !regist.findViewById(R.id.bt_get_the_code).isClickable()));
		return server.getLastCode(phone);
	}

	@Test
	public void aNewPhoneWithTheSmsCodeReachesTheInviteScreenThenHome() {
		LoginActivity login = StartTestSupport.openLogin();
		RegistActivity regist = openRegist(login);
		String phone = StartTestSupport.newPhone();
		String code = askCode(regist, phone);
		// login_num_note is the toast shown once the code is sent.
		assertEquals(regist.getString(R.string.login_num_note), ShadowToast.getTextOfLatestToast());
		StartTestSupport.type(regist, R.id.et_msg_code, code);
		StartTestSupport.type(regist, R.id.et_pwd, "secret123");
		regist.findViewById(R.id.carry_out).performClick();

		Intent next = StartTestSupport.waitStarted(LoginInviteCodeActivityV2.class);
		assertEquals("new", next.getStringExtra("from"));
		Store.User user = StartTestSupport.server().getStore().userByPhone(phone);
		assertNotNull(user);
		// The server stores the md5 of the password with a fixed suffix, as CommonUtils.md5
		// computes it.
		assertEquals(CommonUtils.md5("secret123" + "@12gang"), user.pwd);
		assertTrue(LoginGuard.isLoggedIn(regist));
		assertTrue(regist.isFinishing());
		// Registering finishes the login screen too, so it is not left under the invite screen.
		assertTrue(login.isFinishing());

		LoginInviteCodeActivityV2 invite = AppTestSupport.open(next);
		// Skipping the invite code still leads home and finishes the invite screen.
		invite.findViewById(R.id.tv_invite_jump).performClick();
		StartTestSupport.waitStarted(HomeActivityV2.class);
		assertTrue(invite.isFinishing());
	}

	@Test
	public void anAlreadyRegisteredPhoneOpensTheRegisterDialog() {
		Store.User user = StartTestSupport.newUser("secret123");
		RegistActivity regist = openRegist(StartTestSupport.openLogin());
		StartTestSupport.type(regist, R.id.et_phone_number, user.phone);
		regist.findViewById(R.id.bt_get_the_code).performClick();
		assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegistDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A registered phone gets the dialog instead of a code, and no code is sent.
		assertNull(StartTestSupport.server().getLastCode(user.phone));

		StartTestSupport.clearStarted();
		// The dialog's login button returns to the login screen, closing both the dialog and the
		// register screen.
		dialog.findViewById(R.id.dialog_toregist_login).performClick();
		StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(regist.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theFormRefusesABadPhoneCodeOrPasswordAndTheServerAWrongCode() {
		RegistActivity regist = openRegist(StartTestSupport.openLogin());
		// Not a valid phone: the form refuses it before any request.
		StartTestSupport.type(regist, R.id.et_phone_number, "2380013800");
		regist.findViewById(R.id.bt_get_the_code).performClick();
		assertEquals(regist.getString(R.string.login_phone_note), ShadowToast.getTextOfLatestToast());

		String phone = StartTestSupport.newPhone();
		String code = askCode(regist, phone);
		StartTestSupport.type(regist, R.id.et_pwd, "secret123");
		// A three-character code is refused by the form without asking the server.
		StartTestSupport.type(regist, R.id.et_msg_code, "123");
		regist.findViewById(R.id.carry_out).performClick();
		assertEquals(regist.getString(R.string.regist_code_error), ShadowToast.getTextOfLatestToast());

		StartTestSupport.type(regist, R.id.et_msg_code, code);
		StartTestSupport.type(regist, R.id.et_pwd, "12345");
		regist.findViewById(R.id.carry_out).performClick();
		assertEquals(regist.getString(R.string.regist_pcd_error), ShadowToast.getTextOfLatestToast());

		// Any code but the one sent, chosen so it never equals it. The server refuses it and
		// creates no user.
		StartTestSupport.type(regist, R.id.et_msg_code, code.equals("1000") ? "1001" : "1000");
		StartTestSupport.type(regist, R.id.et_pwd, "secret123");
		regist.findViewById(R.id.carry_out).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(StartTestSupport.server().getStore().userByPhone(phone));
		assertFalse(regist.isFinishing());
	}
}
