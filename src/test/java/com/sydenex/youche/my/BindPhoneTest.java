package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.v2.MyBindingPhoeneActivity;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.ui.my.v2.PersonalInfoBindingPhoneActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone to an account that has none (a third-party login). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/** A user logged in whose account has no phone (as after a QQ/WeChat/Weibo login). */
	private static Store.User userWithoutPhone(String name) {
		Store.User me = MyTestSupport.newUser(name);
		MyTestSupport.login(me);
		me.phone = "";
		AppTestSupport.refreshProfile();
		return me;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void theGuardSendsAnAccountWithoutPhoneToTheBindingPage() {
		userWithoutPhone("无号");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(LoginGuard.checkPhoneAndProfile(from));
		Intent guide = shadowOf(from).getNextStartedActivity();
		assertEquals(MyBindingPhoeneActivity.class.getName(), guide.getComponent().getClassName());
		MyBindingPhoeneActivity page = AppTestSupport.open(guide);
		page.findViewById(R.id.binding_ok).performClick();
		assertEquals(PersonalInfoBindingPhoneActivity.class.getName(), MyTestSupport.startedFrom(page));
		assertTrue(page.isFinishing());
	}

	@Test
	public void bindingFromTheProfilePageSavesPhonePasswordAndRegion() {
		Store.User me = userWithoutPhone("绑定人");
		PersonalInfoActivityV2 profile = MyTestSupport.open(PersonalInfoActivityV2.class);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.phone_show_null).getVisibility());
		profile.findViewById(R.id.phone_show_null).performClick();
		Intent bindIntent = shadowOf(profile).getNextStartedActivity();
		PersonalInfoBindingPhoneActivity bind = AppTestSupport.open(bindIntent);

		String phone = "1380013" + String.format("%04d", me.id % 10000);
		type(bind, R.id.binding_et_phone_number, phone);
		bind.findViewById(R.id.binding_bt_get_the_code).performClick();
		String sent = bind.getString(R.string.register_message_8);
		assertTrue(AppTestSupport.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
		type(bind, R.id.msg_code, AppTestSupport.server().getLastCode(phone));
		type(bind, R.id.binding_et_pwd, "newpass1");
		bind.findViewById(R.id.binding_commit).performClick();
		assertTrue(AppTestSupport.waitFor(bind::isFinishing));

		assertEquals(phone, me.phone);
		assertEquals(CommonUtils.md5("newpass1" + "@12gang"), me.pwd);
		// the region of the number (phone-area lookup) became the user's location
		assertEquals("11,110100,110101", me.get("location"));
		assertEquals(phone, UserPrefsHelper.getDetailInfo(bind).getPhone());
		assertEquals(phone, UserPrefsHelper.getLastPhoneNumber(bind));

		shadowOf(profile).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.phone_show_have).getVisibility());
		assertTrue(((TextView) profile.findViewById(R.id.infoShow_Phone)).getText().toString().startsWith(phone));
	}

	@Test
	public void aBindingWhoseRegionCannotBeLookedUpStillReturnsThePhone() throws Exception {
		// the phone-area host answers text that is not JSON under /text, and JSON without a status under /json
		HttpServer area = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		area.createContext("/", ex -> {
			byte[] body = (ex.getRequestURI().getPath().startsWith("/text") ? "busy" : "{}").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		area.start();
		String host = "http://127.0.0.1:" + area.getAddress().getPort();
		try {
			// the lookup cannot be reached, answers no JSON, answers no status
			for (String areaUrl : new String[] { "http://127.0.0.1:1", host + "/text", host + "/json" }) {
				Store.User me = userWithoutPhone("无区");
				PersonalInfoBindingPhoneActivity bind = MyTestSupport.open(PersonalInfoBindingPhoneActivity.class);
				String phone = "1380013" + String.format("%04d", me.id % 10000);
				type(bind, R.id.binding_et_phone_number, phone);
				bind.findViewById(R.id.binding_bt_get_the_code).performClick();
				assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.server().getLastCode(phone) != null));
				type(bind, R.id.msg_code, AppTestSupport.server().getLastCode(phone));
				type(bind, R.id.binding_et_pwd, "newpass1");
				ApplicationController.phoneAreaUrl = areaUrl;
				bind.findViewById(R.id.binding_commit).performClick();
				assertTrue(areaUrl, AppTestSupport.waitFor(bind::isFinishing));
				assertEquals(phone, me.phone);
				assertEquals(phone, shadowOf(bind).getResultIntent().getStringExtra("phone"));
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			area.stop(0);
		}
	}

	@Test
	public void aNumberRegisteredToAnotherAccountIsNotBound() {
		Store.User me = userWithoutPhone("想绑");
		Store.User other = MyTestSupport.newUser("已有");
		PersonalInfoBindingPhoneActivity bind = MyTestSupport.open(PersonalInfoBindingPhoneActivity.class);
		type(bind, R.id.binding_et_phone_number, other.phone);
		bind.findViewById(R.id.binding_bt_get_the_code).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "该账号已注册，暂无法自动绑定。如需合并账号，请联系车小秘".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, AppTestSupport.server().getLastCode(other.phone));
		assertEquals("", me.phone);
	}

	@Test
	public void aWrongCodeIsRefusedByTheServer() {
		Store.User me = userWithoutPhone("错码");
		PersonalInfoBindingPhoneActivity bind = MyTestSupport.open(PersonalInfoBindingPhoneActivity.class);
		String phone = "1390021" + String.format("%04d", me.id % 10000);
		type(bind, R.id.binding_et_phone_number, phone);
		bind.findViewById(R.id.binding_bt_get_the_code).performClick();
		String sent = bind.getString(R.string.register_message_8);
		assertTrue(AppTestSupport.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
		String wrong = AppTestSupport.server().getLastCode(phone).equals("0000") ? "1111" : "0000";
		type(bind, R.id.msg_code, wrong);
		type(bind, R.id.binding_et_pwd, "newpass1");
		bind.findViewById(R.id.binding_commit).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(bind.isFinishing());
		assertEquals("", me.phone);
	}
}
