package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.ui.message.MessageSeekActivity;
import com.sydenex.youche.ui.message.MessageFragment;
import com.sydenex.youche.ui.my.MyFragmentSettingRemindActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Incoming messages: the home screen's message tab (MessageFragment) with its unread counts, the
 * notification a new message raises (HxEventListener, NotificationProvider) and the chat its click
 * opens, and the rules the app applies to what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	/**
	 * Each test starts from a fresh setUp, so these hold this test's own users.
	 */
	private Store.User me;
	private Store.User friend;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	/**
	 * Every test runs as 小王 with one friend, 老李. Tests that need someone else create that user
	 * themselves.
	 */
	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		friend = ChatTestSupport.friendOf(me, "老李");
	}

	/** The home screen as the login screen opens it, on its message tab. */
	private HomeActivityV2 openHomeOnMessageTab() {
		Intent intent = new Intent(ChatTestSupport.context(), HomeActivityV2.class);
		intent.putExtra("hxlogin", false);
		intent.putExtra("account_removed", true);
		HomeActivityV2 home = screens.open(HomeActivityV2.class, intent);
		home.findViewById(R.id.main_tab_msg).performClick();
		// Idle the main looper so work queued by the tab click runs before pending fragment
		// transactions are executed. Only then is the message tab attached when tab() looks for
		// it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.getFragmentManager().executePendingTransactions();
		return home;
	}

	/**
	 * Fails with a clear message when no MessageFragment is attached, instead of a null pointer
	 * later in the test.
	 */
	private static MessageFragment tab(Activity home) {
		for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
			if (f instanceof MessageFragment) {
				return (MessageFragment) f;
			}
		}
		throw new AssertionError("no message tab");
	}

	private EMConversation conversation() {
		return EMChatManager.getInstance().getConversation(ChatTestSupport.eid(friend.id));
	}

	/**
	 * Returns the most recently posted notification, or null when none was posted. The tests rely
	 * on that null to mean "nothing was shown".
	 */
	private static Notification shownNotification() {
		NotificationManager manager = (NotificationManager) ChatTestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/**
	 * Two messages arrive before the tab opens, so the row shows the latest text and an unread
	 * count of 2. Opening the chat, and receiving while it is open, brings the count to 0. After a
	 * refresh the 2 is gone.
	 */
	@Test
	public void tabListsConversationWithUnreadCountUntilItIsOpened() {
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "在吗");
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "车还卖吗");

		HomeActivityV2 host = openHomeOnMessageTab();
		MessageFragment tab = tab(host);
		ListView list = (ListView) host.findViewById(R.id.conversation_list);
		shadowOf(list).populateItems();
		List<String> texts = AppTestSupport.visibleTexts(host);
		assertTrue(texts.toString(), texts.contains("老李"));
		assertTrue(texts.contains("车还卖吗"));
		assertTrue(texts.contains("2"));

		int row = 2; // to-do, assistant, then the conversations
		list.performItemClick(list.getChildAt(row), row, row);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		ChatActivity chat = screens.open(ChatActivity.class, started);
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "在看吗"); // arrives in the open chat
		// Polls for up to 2000 ms until the message received in the open chat is on screen. Only
		// then is the unread count checked.
		assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(chat).contains("在看吗"), 2000));
		assertEquals(0, conversation().getUnreadMsgCount());

		// The tab's rows are re-read only after an explicit refresh.
		tab.refresh();
		shadowOf(list).populateItems();
		assertFalse(AppTestSupport.visibleTexts(host).contains("2"));
	}

	/**
	 * Twelve friends are added, so the last one is stored with no details. Searching, notifying
	 * and opening a chat must still work for him by name alone.
	 */
	@Test
	public void friendTheFriendsScreenHasNotDetailedIsFoundNamedAndOpened() {
		Store.User late = null;
		for (int i = 1; i <= 12; i++) { // more friends than the screen details first
			late = ChatTestSupport.newUser("车友" + i);
			AppTestSupport.befriend(me, late);
		}
		long lateId = late.id;
		screens.open(MessageFriendsManageActivity.class,
				new Intent(ChatTestSupport.context(), MessageFriendsManageActivity.class).putExtra("from", "friend"));
		FriendDao dao = new FriendDao(ChatTestSupport.context());
		// Waits up to 5 s for the friends screen to store the last friend's row.
		assertTrue(AppTestSupport.idleUntil(() -> dao.getFriendByUserId(lateId) != null, 5000));
		assertEquals("", dao.getFriendByUserId(lateId).getModel()); // no details yet
		dao.close();

		MessageSeekActivity seek = screens.open(MessageSeekActivity.class, new Intent(ChatTestSupport.context(), MessageSeekActivity.class));
		((EditText) seek.findViewById(R.id.seek_text)).setText("车友12");
		ChatTestSupport.listRow(seek, R.id.seek_friends_list, "车友12");

		ChatTestSupport.receiveText(ChatTestSupport.eid(lateId), "明天一起看车");
		assertEquals("车友12: 明天一起看车", String.valueOf(shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
		HomeActivityV2 host = openHomeOnMessageTab();
		ListView list = (ListView) host.findViewById(R.id.conversation_list);
		View row = ChatTestSupport.listRow(host, R.id.conversation_list, "车友12");
		int position = list.indexOfChild(row);
		list.performItemClick(row, position, position);
		ChatActivity chat = screens.open(ChatActivity.class, shadowOf(host).getNextStartedActivity());
		// The chat stays open for a friend whose details were never loaded.
		assertFalse(chat.isFinishing());
		assertTrue(AppTestSupport.visibleTexts(chat).contains("明天一起看车"));
	}

	/**
	 * The notification text is "name: message". Its content intent opens ChatActivity on that
	 * conversation. A different friend writing while that chat is open still raises a
	 * notification.
	 */
	@Test
	public void newMessageRaisesNotificationWhoseClickOpensTheChat() {
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "明天见");

		Notification notification = shownNotification();
		assertNotNull(notification);
		assertEquals("老李: 明天见", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), click.getComponent().getClassName());
		ChatActivity chat = screens.open(ChatActivity.class, click);
		assertTrue(AppTestSupport.visibleTexts(chat).contains("老李"));
		assertTrue(AppTestSupport.visibleTexts(chat).contains("明天见"));

		Store.User other = ChatTestSupport.friendOf(me, "老张"); // another friend writes while the chat is open
		ChatTestSupport.receiveText(ChatTestSupport.eid(other.id), "在吗");
		assertEquals("老张: 在吗", String.valueOf(shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void reminderSwitchesTakeEffectAtOnce() throws Exception {
		String from = ChatTestSupport.eid(friend.id);
		Activity remind = screens.open(MyFragmentSettingRemindActivity.class,
				new Intent(ChatTestSupport.context(), MyFragmentSettingRemindActivity.class));
		remind.findViewById(R.id.message_remind).performClick(); // 新消息提醒 off
		remind.findViewById(R.id.shock_bt).performClick(); // 震动 off
		ChatTestSupport.receiveText(from, "一");
		assertNull(shownNotification());

		remind.findViewById(R.id.message_remind).performClick();
		ChatTestSupport.receiveText(from, "二");
		assertNotNull(shownNotification());
		Vibrator vibrator = (Vibrator) ChatTestSupport.context().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration is still switched off here, so no pattern has been set.
		assertNull(shadowOf(vibrator).getPattern());
		remind.findViewById(R.id.shock_bt).performClick();
		Thread.sleep(1100); // one alert a second at most
		ChatTestSupport.receiveText(from, "三");
		assertNotNull(shadowOf(vibrator).getPattern());
	}

	@Test
	public void mutedFriendRaisesNoNotificationButStillCounts() {
		FriendDao dao = new FriendDao(ChatTestSupport.context());
		dao.updateMessageRemind(friend.id, 1); // as the chat settings' switch stores it
		dao.close();
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "打扰一下");

		assertNull(shownNotification());
		assertEquals(1, conversation().getUnreadMsgCount());
	}

	@Test
	public void messageFromBlacklistedFriendIsDropped() {
		FriendDao dao = new FriendDao(ChatTestSupport.context());
		dao.saveFriend(ChatTestSupport.friendRecord(friend, 1, 0)); // group 0: blacklist
		dao.close();
		ChatTestSupport.receiveText(ChatTestSupport.eid(friend.id), "广告");

		// A blacklisted friend's message is not kept in the conversation at all, so the message
		// count stays 0.
		assertEquals(0, conversation().getMsgCount());
		assertNull(shownNotification());
	}

	@Test
	public void messageFromUnknownUserKeepsHimAsStranger() {
		Store.User unknown = ChatTestSupport.newUser("路人");
		FriendDao dao = new FriendDao(ChatTestSupport.context());
		// what his user-info command (sent when he opened the chat) left behind
		dao.saveFriend(ChatTestSupport.friendRecord(unknown, 0, 0));
		ChatTestSupport.receiveText(ChatTestSupport.eid(unknown.id), "你好");

		SearchCriteria row = dao.getFriendByUserId(unknown.id);
		dao.close();
		assertEquals(1, row.getFilterType());
		assertEquals(2L, row.getMinMileage());
		assertEquals("陌生人", row.getRemark());
		assertNotNull(shownNotification());
	}
}
