package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.WelComeActivity;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push notifications (push.MyPushMessageReceiver, declared in the manifest): clicks and arrivals. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	/** The push service's broadcast for a clicked notification (handled while the test waits). */
	private static void click(String customContent) {
		// Clears earlier starts so waitStarted finds only what this click starts.
		StartTestSupport.clearStarted();
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK);
		// Title and content are fixed. Only custom_content decides where the click leads.
		click.putExtra("notification_title", "有车");
		click.putExtra("notification_content", "新消息");
		click.putExtra("custom_content", customContent);
		StartTestSupport.context().sendBroadcast(click);
	}

	@Test
	public void withTheAppClosedAPageNotificationOpensThroughSplashLoginAndHome() {
		StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		// The saved login stays, so the click goes through splash, login and home before reaching
		// the page.
		StartTestSupport.reset(); // the app's screens are gone
		String url = StartTestSupport.server().getUrl() + "/news/1.html";
		// at 2 with the URL in "am" leads to a web page, as the assertions below show.
		click("{\"at\":2,\"am\":\"" + url + "\"}");

		Intent splash = StartTestSupport.waitStarted(WelComeActivity.class);
		assertEquals("url", splash.getStringExtra("to"));
		// Each screen must be opened for it to start the next one. The URL is carried through all
		// three screens to ShowWebViewActivity.
		AppTestSupport.open(splash);
		AppTestSupport.open(StartTestSupport.waitStarted(LoginActivity.class));
		AppTestSupport.open(StartTestSupport.waitStarted(HomeActivityV2.class));
		Intent page = StartTestSupport.waitStarted(ShowWebViewActivity.class);
		assertEquals(url, page.getStringExtra("url"));
	}

	@Test
	public void withTheAppOpenAChatNotificationOpensTheChatAndSavesTheSender() {
		StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		Store.User other = StartTestSupport.newUser("secret123");
		// task_type 2 opens a chat. The sender in user_info is also written to FriendDao, where
		// its name is read back through getBrand.
		click("{\"task_type\":2,\"user_info\":{\"uid\":" + other.id + ",\"un\":\"老李\",\"up\":\"/p/1.png\"}}");

		Intent chat = StartTestSupport.waitStarted(ChatActivity.class);
		assertEquals(other.id, chat.getLongExtra("userid", -1));
		assertEquals("老李", chat.getStringExtra("username"));
		FriendDao dao = new FriendDao(StartTestSupport.context());
		assertEquals("老李", dao.getFriendByUserId(other.id).getBrand());
		dao.close();
	}

	@Test
	public void withTheAppOpenAQuestionNotificationOpensTheQuestion() {
		StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		Store.User author = StartTestSupport.newUser("secret123");
		Store store = StartTestSupport.server().getStore();
		Store.Post post = new Store.Post();
		// The post reuses the author's id, which nextId keeps apart from other tests' ids.
		post.id = author.id;
		post.uid = author.id;
		post.content = "奥迪A4L值得买吗";
		// In seconds, not milliseconds.
		post.time = System.currentTimeMillis() / 1000;
		// The running server reads this same store, so the write takes the store's lock.
		synchronized (store) {
			store.posts.put(post.id, post);
		}
		click("{\"mt\":1,\"mid\":" + post.id + "}");

		Intent question = StartTestSupport.waitStarted(AnswerParticularsActivtiyV2.class);
		AnswerV2DTO shown = (AnswerV2DTO) question.getSerializableExtra("caranswer");
		assertEquals(post.id, shown.getId());
		assertEquals("奥迪A4L值得买吗", shown.getC());
	}

	@Test
	public void aToDoArrivingShowsOnTheHomeScreensMessageBadge() {
		HomeActivityV2 home = StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		Intent arrived = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED);
		// task_size 3 must appear as the message badge's text.
		arrived.putExtra("custom_content", "{\"task_type\":1,\"task_size\":3}");
		StartTestSupport.context().sendBroadcast(arrived);
		TextView badge = (TextView) home.findViewById(R.id.activity_home_menu_message_text);
		assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
		assertEquals("3", badge.getText().toString());
	}

	@Test
	public void withoutALoginAClickAsksForTheLoginFirst() {
		// With no login, the click opens the login screen with "in" set. Nothing starts after it,
		// not even the question.
		click("{\"mt\":1,\"mid\":5}");
		Intent next = StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(next.getBooleanExtra("in", false));
		AppTestSupport.idleUntil(() -> false, 300);
		assertNull(shadowOf(StartTestSupport.context()).getNextStartedActivity());
	}
}
