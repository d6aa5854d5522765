package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.applib.PrefStore;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.my.MyFragmentSeetingAboutUsAcitivity;
import com.sydenex.youche.ui.my.MyFragmentSettingActivity;
import com.sydenex.youche.ui.my.MyFragmentSettingRemindActivity;
import com.sydenex.youche.ui.my.MyFragmentSettingSafetyAccountActivity;
import com.sydenex.youche.ui.my.MyFragmentSettingSafetyActivity;
import com.sydenex.youche.ui.my.MyFragmentSettingSafetyPasswordActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screens: rows, reminders, version check, account safety, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The hash the password screens send (their own salt, kept as written). */
	private static String safetyHash(String password) {
		return CommonUtils.md5(password + "<PASSWORD_SALT>");
	}

	@After
	public void tearDown() {
		// Clears the version the server reports, so later tests see no newer one.
		AppTestSupport.server().setVersion(null);
		MyTestSupport.reset();
	}

	private static Store.User loggedIn(String name) {
		Store.User me = MyTestSupport.newUser(name);
		MyTestSupport.login(me);
		return me;
	}

	/** Types the password into the popup the safety rows open, and confirms it. */
	private static void enterPassword(String password) {
		// The safety rows open a popup rather than a screen. Robolectric keeps the latest shown
		// popup on the application, so this finds the one the last row click opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.text_input_edit)).setText(password);
		popup.getContentView().findViewById(R.id.text_input_confirm).performClick();
	}

	@Test
	public void rowsOpenTheirScreens() {
		loggedIn("设置甲");
		MyFragmentSettingActivity settings = MyTestSupport.open(MyFragmentSettingActivity.class);
		// rows[i] must open screens[i]; the two arrays are matched by index. Feedback opens a chat
		// with from=sendcard.
		int[] rows = { R.id.new_friends_remind, R.id.privacy_safety, R.id.opinion_feedback, R.id.about_us };
		Class<?>[] screens = { MyFragmentSettingRemindActivity.class, MyFragmentSettingSafetyActivity.class,
				ChatActivity.class, MyFragmentSeetingAboutUsAcitivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// Reading the next started intent consumes it, so each pass sees only its own row's
			// start.
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == ChatActivity.class) {
				assertEquals("sendcard", next.getStringExtra("from"));
			}
		}
	}

	@Test
	public void switchingRemindersOffIsKeptAndReadByTheChatNotifier() {
		loggedIn("提醒甲");
		MyFragmentSettingRemindActivity remind = MyTestSupport.open(MyFragmentSettingRemindActivity.class);
		// Reminder slots 0, 1 and 2 start on. message_remind turns off slot 0 and sound_bt slot 1,
		// while slot 2 stays on. The chat notifier's PrefStore follows them: combined
		// vibrate-and-tone off, tone off, vibrate on.
		assertTrue(PrefsHelper.getReminder(1, remind));
		remind.findViewById(R.id.sound_bt).performClick();
		remind.findViewById(R.id.message_remind).performClick();
		assertFalse(PrefsHelper.getReminder(0, remind));
		assertFalse(PrefsHelper.getReminder(1, remind));
		assertTrue(PrefsHelper.getReminder(2, remind));
		assertFalse(PrefStore.getInstance().getVibrateAndPlayToneOn());
		assertFalse(PrefStore.getInstance().getPlayToneOn());
		assertTrue(PrefStore.getInstance().getVibrateOn());
		// a second tap turns it back on
		remind.findViewById(R.id.sound_bt).performClick();
		assertTrue(PrefsHelper.getReminder(1, remind));
	}

	@Test
	public void versionCheckOffersANewerVersionOrSaysItIsTheLatest() {
		loggedIn("版本甲");
		MyFragmentSettingActivity settings = MyTestSupport.open(MyFragmentSettingActivity.class);
		settings.findViewById(R.id.examine_version).performClick();
		// With no version set on the server, the check reports the installed one as the latest.
		assertTrue(AppTestSupport.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));

		AppTestSupport.server().setVersion("99.0.0");
		settings.findViewById(R.id.examine_version).performClick();
		assertTrue(AppTestSupport.waitFor(() -> MyTestSupport.promptShowing("有新版本99.0.0") != null));
		MyTestSupport.pressDialogButton("有新版本99.0.0", "暂不更新");
		// Declining the update closes the prompt; a prefix match finds none left.
		assertEquals(null, MyTestSupport.promptShowing("有新版本"));
	}

	@Test
	public void changingThePasswordChecksTheOldOneFirst() {
		Store.User me = loggedIn("密码甲");
		// The server keeps the hash, so the password is stored as the app will send it.
		me.pwd = safetyHash("oldpass1");
		MyFragmentSettingSafetyActivity safety = MyTestSupport.open(MyFragmentSettingSafetyActivity.class);
		safety.findViewById(R.id.change_password_rl).performClick();
		enterPassword("wrongpass");
		assertTrue(AppTestSupport.waitFor(() -> "您的密码输入有错".equals(ShadowToast.getTextOfLatestToast())));
		// A wrong old password gives a toast and starts no screen.
		assertEquals(null, shadowOf(safety).getNextStartedActivity());

		enterPassword("oldpass1");
		// The next screen starts only after the server accepts the password, so wait up to 5 s for
		// it.
		Intent next = AppTestSupport.nextStarted(5000);
		assertEquals(MyFragmentSettingSafetyPasswordActivity.class.getName(), next.getComponent().getClassName());
		MyFragmentSettingSafetyPasswordActivity change = AppTestSupport.open(next);
		((EditText) change.findViewById(R.id.password_one)).setText("newpass1");
		((EditText) change.findViewById(R.id.password_two)).setText("newpass2");
		change.findViewById(R.id.password_ok).performClick();
		// The mismatch toast appears without waiting, so it is checked on the device before
		// anything is sent.
		assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.password_two)).setText("newpass1");
		change.findViewById(R.id.password_ok).performClick();
		assertTrue(AppTestSupport.waitFor(change::isFinishing));
		assertEquals("保存新密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(safetyHash("newpass1"), me.pwd);
	}

	@Test
	public void changingTheBoundPhoneNeedsTheCodeSentToTheNewOne() {
		Store.User me = loggedIn("换号甲");
		me.pwd = safetyHash("oldpass1");
		MyFragmentSettingSafetyActivity safety = MyTestSupport.open(MyFragmentSettingSafetyActivity.class);
		safety.findViewById(R.id.phone_number_rl).performClick();
		enterPassword("oldpass1");
		Intent next = AppTestSupport.nextStarted(5000);
		assertEquals(MyFragmentSettingSafetyAccountActivity.class.getName(), next.getComponent().getClassName());
		MyFragmentSettingSafetyAccountActivity account = AppTestSupport.open(next);

		// A number unique per user: for id 42 this is 15900000042. Ids above 9999 wrap modulo
		// 10000.
		String phone = "1590000" + String.format("%04d", me.id % 10000);
		((EditText) account.findViewById(R.id.verification_code_phone_number)).setText(phone);
		account.findViewById(R.id.get_verification_code).performClick();
		// the app tells that the code was sent (its reply), then the code is typed in
		String sent = account.getString(R.string.sending_verification_code_successfully);
		assertTrue(AppTestSupport.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
		((EditText) account.findViewById(R.id.verification_code_content)).setText(AppTestSupport.server().getLastCode(phone));
		account.findViewById(R.id.click_ok).performClick();
		assertTrue(AppTestSupport.waitFor(account::isFinishing));
		assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, me.phone);
		// The new number is kept in the cached detail info and as the last phone, and the login
		// survives the change.
		assertEquals(phone, UserPrefsHelper.getDetailInfo(account).getPhone());
		assertEquals(phone, UserPrefsHelper.getLastPhoneNumber(account));
		assertTrue(LoginGuard.isLoggedIn(account));
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheLoginScreen() {
		loggedIn("退出甲");
		MyFragmentSettingActivity settings = MyTestSupport.open(MyFragmentSettingActivity.class);
		settings.findViewById(R.id.exit).performClick();
		MyTestSupport.pressDialogButton("您确定要退出", "确定");
		assertFalse(LoginGuard.isLoggedIn(settings));
		// The login screen starts after the logout is handled, so wait up to 3 s.
		Intent next = AppTestSupport.nextStarted(3000);
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}
}
