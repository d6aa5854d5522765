package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A car group chat (ChatActivity in group mode), opened from the message list's group row. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	private Store.User me;
	private Store.User other;
	private String groupId;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() throws Exception {
		me = ChatTestSupport.loggedIn("小王");
		other = ChatTestSupport.newUser("老李");
		groupId = "g" + me.id;
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			store.groups.put(groupId, new LinkedHashSet<Long>(Arrays.asList(me.id, other.id)));
		}
		// joined as the attention screen joins a car's group
		EMGroupManager.getInstance().joinGroup(groupId);
	}

	/** The intent of MessageFragment's group row. */
	private ChatActivity openGroup() {
		Intent intent = new Intent(ChatTestSupport.context(), ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupid", groupId);
		intent.putExtra("username", "奥迪A4L选友群");
		return screens.open(ChatActivity.class, intent);
	}

	@Test
	public void showsMemberNamesAndSendsToGroup() {
		ChatActivity chat = openGroup();
		TextView names = (TextView) chat.findViewById(R.id.chat_group_members_names);
		assertTrue(AppTestSupport.idleUntil(() -> names.getText().length() > 0, 5000));
		assertEquals("小王、老李", names.getText().toString());
		assertTrue(((TextView) chat.findViewById(R.id.title)).getText().toString().endsWith("(1)"));

		((TextView) chat.findViewById(R.id.activity_chat_bottom_voice_face_edit_text)).setText("大家好");
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		List<EMMessage> messages = EMChatManager.getInstance().getConversation(groupId).getAllMessages();
		AppTestSupport.idleUntil(() -> messages.size() > 0 && messages.get(0).status == EMMessage.Status.SUCCESS, 5000);
		EMMessage sent = messages.get(0);
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("大家好", ((TextMessageBody) sent.getBody()).getMessage());
		assertTrue(Arrays.asList(UserPrefsHelper.getFriendArray(chat)).contains("@group@" + groupId));
	}

	@Test
	public void mutingTheGroupTellsServerAndSilencesIt() {
		ChatActivity chat = openGroup();
		chat.findViewById(R.id.show_info).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first_action).performClick();
		PopupWindow mute = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		mute.getContentView().findViewById(R.id.popup_two_button_center).performClick();

		Store store = AppTestSupport.server().getStore();
		assertTrue(AppTestSupport.idleUntil(() -> {
			synchronized (store) {
				return me.chatMuted.contains("2:" + groupId);
			}
		}, 5000));
		assertTrue(AppTestSupport.idleUntil(() -> UserPrefsHelper.getChatSettingList(chat).contains(groupId), 2000));

		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(ChatTestSupport.eid(other.id));
		message.setReceipt(groupId);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.addBody(new TextMessageBody("群里有人吗"));
		EMChatManager.getInstance().receiveMessage(message);
		NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void quittingTheGroupLeavesItEverywhere() {
		ChatActivity chat = openGroup();
		chat.findViewById(R.id.show_info).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.second_action).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_dialog_confirm).performClick();

		Store store = AppTestSupport.server().getStore();
		assertTrue(AppTestSupport.idleUntil(() -> {
			synchronized (store) {
				return !store.groups.get(groupId).contains(me.id);
			}
		}, 5000));
		assertNull(EMGroupManager.getInstance().getGroup(groupId));
		assertTrue(AppTestSupport.idleUntil(chat::isFinishing, 5000));
		String[] chats = UserPrefsHelper.getFriendArray(chat);
		assertFalse(chats != null && Arrays.asList(chats).contains("@group@" + groupId));
	}
}
