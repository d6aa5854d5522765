package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.applib.ContextMenu;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Friends management (MessageFriendsManageActivity): the grouped list, a friend's actions, forwarding. */
@RunWith(RobolectricTestRunner.class)
public class FriendsManageTest {

	private Store.User me;
	private Store.User friend;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		friend = ChatTestSupport.friendOf(me, "老李");
	}

	/** Waits for the friend list from /user/friend and returns the row showing the name. */
	private static View friendRow(Activity screen, String name) {
		View[] found = new View[1];
		AppTestSupport.idleUntil(() -> {
			ListView list = (ListView) screen.findViewById(R.id.exlist_friend);
			if (list != null) {
				shadowOf(list).populateItems();
				found[0] = ChatTestSupport.shownText(list, name);
			}
			return found[0] != null;
		}, 5000);
		assertNotNull(name + " listed", found[0]);
		View row = found[0];
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Waits until the friend's details (/user/friend with f_ids) are saved, so their late reply cannot undo an action. */
	private void detailsSaved(Activity screen) {
		FriendDao dao = new FriendDao(screen);
		assertTrue(AppTestSupport.idleUntil(() -> {
			String portrait = dao.getFriendByUserId(friend.id).getModel();
			return portrait != null && !portrait.isEmpty();
		}, 5000));
		dao.close();
	}

	/** The screen as the attention tab's friends button opens it. */
	private MessageFriendsManageActivity openFriends() {
		return screens.open(MessageFriendsManageActivity.class,
				new Intent(ChatTestSupport.context(), MessageFriendsManageActivity.class).putExtra("from", "friend"));
	}

	@Test
	public void listsServerFriendsInTheirGroup() {
		MessageFriendsManageActivity screen = openFriends();
		friendRow(screen, "老李");
		FriendDao dao = new FriendDao(screen);
		SearchCriteria row = dao.getFriendByUserId(friend.id);
		dao.close();
		assertEquals(1, row.getFilterType());
		assertEquals(1L, row.getMinMileage());
		assertEquals(friend.phone, row.getColor());
	}

	@Test
	public void deletingFriendByLongPressRemovesHimOnServerAndLocally() {
		MessageFriendsManageActivity screen = openFriends();
		View row = friendRow(screen, "老李");
		detailsSaved(screen);
		row.performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.friend_action_delete).performClick();

		assertTrue(AppTestSupport.idleUntil(() -> me.friends.get(friend.id).status == 1, 5000));
		FriendDao dao = new FriendDao(screen);
		AppTestSupport.idleUntil(() -> dao.getFriendByUserId(friend.id).getFilterType() == 0, 5000);
		assertEquals(0, dao.getFriendByUserId(friend.id).getFilterType());
		assertTrue(dao.getFriendList().isEmpty());
		dao.close();
	}

	@Test
	public void certifiedSellerMovesFriendToHisCustomers() {
		synchronized (AppTestSupport.server().getStore()) {
			me.role = "seller";
		}
		AppTestSupport.server().review(me.id, "seller", true);
		AppTestSupport.login(me);
		MessageFriendsManageActivity screen = openFriends();
		View row = friendRow(screen, "老李");
		detailsSaved(screen);
		row.performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView move = (TextView) menu.getContentView().findViewById(R.id.friend_action_move);
		assertEquals("移到我的客户", move.getText().toString());
		move.performClick();

		assertTrue(AppTestSupport.idleUntil(() -> me.friends.get(friend.id).group == 3, 5000));
		ListView list = (ListView) screen.findViewById(R.id.exlist_friend);
		AppTestSupport.idleUntil(() -> {
			shadowOf(list).populateItems();
			return ChatTestSupport.shownText(list, "我的客户( 1 )") != null;
		}, 5000);
		assertNotNull(ChatTestSupport.shownText(list, "我的客户( 1 )"));
		assertNotNull(ChatTestSupport.shownText(list, "我的车友( 0 )"));
	}

	@Test
	public void forwardsChatMessageToAnotherFriend() {
		Store.User second = ChatTestSupport.friendOf(me, "老张");
		ChatActivity chat = screens.open(ChatActivity.class, ChatTestSupport.chatWith(friend));
		((android.widget.EditText) chat.findViewById(R.id.activity_chat_bottom_voice_face_edit_text)).setText("好车推荐给你");
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		AppTestSupport.idleUntil(() -> EMChatManager.getInstance().getConversation(ChatTestSupport.eid(friend.id)).getMsgCount() == 1, 5000);

		ListView messages = (ListView) chat.findViewById(R.id.list);
		shadowOf(messages).populateItems();
		ChatTestSupport.shownText(messages, "好车推荐给你").performLongClick();
		ShadowActivity.IntentForResult menuIntent = shadowOf(chat).getNextStartedActivityForResult();
		ContextMenu menu = screens.open(ContextMenu.class, menuIntent.intent);
		ChatTestSupport.shownText(menu.getWindow().getDecorView(), "转发").performClick();
		shadowOf(chat).receiveResult(menuIntent.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(MessageFriendsManageActivity.class.getName(), pick.getComponent().getClassName());
		MessageFriendsManageActivity screen = screens.open(MessageFriendsManageActivity.class, pick);
		friendRow(screen, "老张").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();

		Intent forwardChat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), forwardChat.getComponent().getClassName());
		screens.open(ChatActivity.class, forwardChat);
		List<EMMessage> toSecond = EMChatManager.getInstance().getConversation(ChatTestSupport.eid(second.id)).getAllMessages();
		AppTestSupport.idleUntil(() -> toSecond.size() == 1 && toSecond.get(0).status == EMMessage.Status.SUCCESS, 5000);
		assertEquals("好车推荐给你", ((TextMessageBody) toSecond.get(0).getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, toSecond.get(0).status);
	}
}
