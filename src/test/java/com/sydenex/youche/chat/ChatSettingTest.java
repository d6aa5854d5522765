package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.AlertDialog;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageChatSettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The chat's settings (MessageChatSettingActivity, from the chat's info button) and clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

	private Store.User me;
	private Store.User friend;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		friend = ChatTestSupport.friendOf(me, "老李");
	}

	private ChatActivity openChat() {
		return screens.open(ChatActivity.class, ChatTestSupport.chatWith(friend));
	}

	private MessageChatSettingActivity openSettings(ChatActivity chat) {
		chat.findViewById(R.id.show_info).performClick();
		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MessageChatSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		MessageChatSettingActivity settings = screens.open(MessageChatSettingActivity.class, started.intent);
		TextView name = (TextView) settings.findViewById(R.id.friends_name);
		assertTrue(AppTestSupport.idleUntil(() -> name.getText().toString().equals("老李"), 5000));
		return settings;
	}

	private boolean muted() {
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			return me.chatMuted.contains("1:" + friend.id);
		}
	}

	@Test
	public void muteSwitchTellsServerAndKeepsItLocally() {
		MessageChatSettingActivity settings = openSettings(openChat());
		settings.findViewById(R.id.new_message_iv).performClick();
		assertTrue(AppTestSupport.idleUntil(this::muted, 5000));
		FriendDao dao = new FriendDao(settings);
		assertFalse(dao.isNotFriend(friend.id)); // message_remind 1: no reminders

		settings.findViewById(R.id.new_message_iv).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> !muted(), 5000));
		assertTrue(dao.isNotFriend(friend.id));
		dao.close();
	}

	@Test
	public void deletingTheFriendEndsFriendshipOnBothSides() {
		MessageChatSettingActivity settings = openSettings(openChat());
		settings.findViewById(R.id.message_click_delect_friends).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick(); // "确定" is on the left

		assertTrue(AppTestSupport.idleUntil(settings::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals(1, me.friends.get(friend.id).status);
		assertEquals(1, friend.friends.get(me.id).status);
		FriendDao dao = new FriendDao(settings);
		SearchCriteria row = dao.getFriendByUserId(friend.id);
		dao.close();
		assertEquals(0, row.getFilterType());
		assertEquals(-1L, row.getMinMileage());
	}

	@Test
	public void clearingHistoryEmptiesTheConversationAfterConfirming() {
		ChatActivity chat = openChat();
		((TextView) chat.findViewById(R.id.activity_chat_bottom_voice_face_edit_text)).setText("要清掉的话");
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		EMConversation conversation = EMChatManager.getInstance().getConversation(ChatTestSupport.eid(friend.id));
		AppTestSupport.idleUntil(() -> conversation.getMsgCount() == 1 && conversation.getMessage(0).status == EMMessage.Status.SUCCESS, 5000);

		ChatTestSupport.shownText(chat.getWindow().getDecorView(), "清空").performClick();
		ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(AlertDialog.class.getName(), ask.intent.getComponent().getClassName());
		AlertDialog dialog = screens.open(AlertDialog.class, ask.intent);
		dialog.findViewById(R.id.btn_confirm).performClick();
		shadowOf(chat).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		assertEquals(0, conversation.getMsgCount());
		assertTrue(AppTestSupport.idleUntil(() -> !AppTestSupport.visibleTexts(chat).contains("要清掉的话"), 2000));
	}
}
