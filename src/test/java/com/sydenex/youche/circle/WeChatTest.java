package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.wxapi.WXEntryActivity;
import com.sydenex.youche.util.UserPrefsHelper;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat through WXEntryActivity: a question shared to WeChat and its report (/msg/qa/share), a
 * WeChat login (/sns/oauth2/access_token, /sns/userinfo, /user/third/auth) and binding WeChat to
 * a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	@Before
	public void setUp() {
		// each test is a phone of its own, so a WeChat user of its own (the stand-in keys the
		// WeChat user on the device id)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"dev" + System.nanoTime());
		// the WeChat API is kept in a static field; one made on an earlier test's context would
		// start WXEntryActivity there
		ApplicationController.setWxApi(null);
	}

	@After
	public void tearDown() {
		CircleTestSupport.reset();
		ApplicationController.loggedIn = false;
		ApplicationController.counter = 0;
		ApplicationController.setWxApi(null);
		// A static reference left set would point the next test at a finished activity.
		LoginActivity.loginActivity = null;
	}

	/**
	 * Waits up to 3 s for the next started intent and checks its class before building that
	 * activity.
	 */
	private static Activity buildStarted(Class<? extends Activity> type) {
		Intent intent = AppTestSupport.nextStarted(3000);
		assertNotNull(type.getSimpleName() + " started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * s.get("msg_id").equals(msgId) compares with a boxed Long. An entry without msg_id throws,
	 * and one kept as another type never counts.
	 */
	private static int sharesOf(long msgId) {
		Store store = CircleTestSupport.store();
		synchronized (store) {
			int n = 0;
			for (Map<String, Object> s : store.shares) {
				if (s.get("msg_id").equals(msgId)) {
					n++;
				}
			}
			return n;
		}
	}

	/** Shares the question from its page to WeChat moments and lets WeChat answer. */
	private void shareQuestion(long questionId) {
		Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
		new AutoCircleUtil(starter).GotoDynamincParticulars(0, questionId);
		AnswerParticularsActivtiyV2 page = (AnswerParticularsActivtiyV2) buildStarted(AnswerParticularsActivtiyV2.class);
		page.findViewById(R.id.share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.TextView friends = (android.widget.TextView) popup.getContentView().findViewById(R.id.btn_pop_option2);
		// The label is checked so the friends button, not moments, is the one clicked. The share
		// is then reported as "weixin".
		assertEquals("分享给微信好友", friends.getText().toString());
		friends.performClick();
		buildStarted(WXEntryActivity.class);
		// The toast is shown while WXEntryActivity is set up, before any report is sent.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// the share popup looks for WeChat's answer every 2 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The result of the wait is ignored. Callers assert the count themselves.
		AppTestSupport.idleUntil(() -> sharesOf(questionId) > 0, 5000);
	}

	@Test
	public void aQuestionSharedToWeChatIsReported() throws Exception {
		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		long questionId = CircleTestSupport.ask(asker, "分享出去的问题");
		long me = CircleTestSupport.signIn(CircleTestSupport.newPhone(), "分享者");

		shareQuestion(questionId);
		assertEquals(1, sharesOf(questionId));
		// get(0) holds only while this is the first share in the store.
		assertEquals("a friend share", "weixin", CircleTestSupport.store().shares.get(0).get("share_to"));
		assertEquals("sharing earns 5 coins", 5, CircleTestSupport.user(me).coins);
	}

	@Test
	public void weChatLoginOfANewUserLeadsToTheInviteCode() throws Exception {
		CircleTestSupport.store(); // the settings point at the stand-in
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		login.findViewById(R.id.iv_login_weixin).performClick();
		buildStarted(WXEntryActivity.class);
		// The login runs asynchronously. It is done once the login info is saved.
		assertTrue("logged in", AppTestSupport.idleUntil(() -> UserPrefsHelper.getLoginInfo(login) != null, 5000));
		long id = UserPrefsHelper.getLoginInfo(login).getUserId();
		Store.User user = CircleTestSupport.user(id);
		assertNotNull("a new account on the server", user);
		assertTrue(user.thirdAuth.get("2").startsWith("o"));
		assertTrue(user.name(), user.name().startsWith("微信用户"));

		// A new WeChat account is sent on to the invite code screen, marked from "new".
		Intent next = AppTestSupport.nextStarted(5000);
		assertNotNull("the invite code screen follows", next);
		assertEquals(LoginInviteCodeActivityV2.class.getName(), next.getComponent().getClassName());
		assertEquals("new", next.getStringExtra("from"));
	}

	@Test
	public void weChatIsBoundToTheSignedInAccountAndLaterSharesAreStillShares() throws Exception {
		String phone = CircleTestSupport.newPhone();
		long me = CircleTestSupport.signIn(phone, "老用户");
		// as the "my" page's WeChat button does
		ApplicationController.loggedIn = true;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		ApplicationController.getWxApi().sendReq(req);
		Activity entry = buildStarted(WXEntryActivity.class);
		assertTrue("bound", AppTestSupport.idleUntil(() -> CircleTestSupport.user(me).thirdAuth.containsKey("2"), 5000));
		assertTrue(AppTestSupport.idleUntil(entry::isFinishing, 5000));
		assertEquals("the same account", me, UserPrefsHelper.getLoginInfo(entry).getUserId());
		assertTrue("the WeChat name kept as the binding", UserPrefsHelper.getDetailInfo(entry).getWeixinId().startsWith("微信用户"));

		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		long questionId = CircleTestSupport.ask(asker, "登录后再分享");
		shareQuestion(questionId);
		// Once bound, a question share is still reported once, the same as an unbound share.
		assertEquals(1, sharesOf(questionId));
	}
}
