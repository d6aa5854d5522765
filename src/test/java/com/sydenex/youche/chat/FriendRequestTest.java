package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageAddFriends;
import com.sydenex.youche.ui.message.MessageBacklogActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friend requests: asking (MessageAddFriends) and answering them in the to-do list (accept, ignore). */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

	private Store.User me;
	private Store.User other;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		other = ChatTestSupport.newUser("老李");
	}

	private Store.Task openTaskFor(Store.User owner) {
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			for (Store.Task t : store.tasks) {
				if (t.owner == owner.id && t.state == 0) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void requestWithNoteBecomesTheOtherUsersToDo() {
		// as the chat settings' "add friend" button opens it
		MessageAddFriends screen = screens.open(MessageAddFriends.class,
				new Intent(ChatTestSupport.context(), MessageAddFriends.class).putExtra("userid", other.id));
		((EditText) screen.findViewById(R.id.message_addfriend_buyer_edittext)).setText("我是小王");
		screen.findViewById(R.id.message_addfriend_buyer_textview_add).performClick();

		assertTrue(AppTestSupport.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Store.Task task = openTaskFor(other);
		assertEquals(1, task.type);
		assertEquals(me.id, task.other);
		assertEquals("我是小王", task.message);
	}

	@Test
	public void acceptingRequestMakesFriendsAndOpensChat() {
		ChatTestSupport.task(me, 1, other, "加个好友吧");
		MessageBacklogActivity todo = screens.open(MessageBacklogActivity.class, new Intent(ChatTestSupport.context(), MessageBacklogActivity.class));
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "老李请求加您为好友").findViewById(R.id.msg_extral_btn).performClick();

		Intent chat = AppTestSupport.nextStarted(5000);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("addfriend", chat.getStringExtra("from"));
		assertEquals(0, me.friends.get(other.id).status);
		assertEquals(0, other.friends.get(me.id).status);
		FriendDao dao = new FriendDao(todo);
		SearchCriteria row = dao.getFriendByUserId(other.id);
		dao.close();
		assertEquals(1, row.getFilterType());
		assertEquals(1L, row.getMinMileage());
		assertFalse(AppTestSupport.visibleTexts(todo).contains("老李请求加您为好友"));
	}

	@Test
	public void acceptingRequestOfAGoneUserHidesTheLoadingDialog() {
		ChatTestSupport.task(me, 1, other, "加个好友吧");
		MessageBacklogActivity todo = screens.open(MessageBacklogActivity.class, new Intent(ChatTestSupport.context(), MessageBacklogActivity.class));
		View row = ChatTestSupport.listRow(todo, R.id.message_backlog_list, "老李请求加您为好友");
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			store.users.remove(other.id); // his account is gone meanwhile: the server answers "用户不存在"
		}
		row.findViewById(R.id.msg_extral_btn).performClick();

		assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertTrue(AppTestSupport.visibleTexts(todo).contains("老李请求加您为好友"));
	}

	@Test
	public void ignoringRequestClosesItWithoutFriendship() {
		Store.Task task = ChatTestSupport.task(me, 1, other, "加个好友吧");
		MessageBacklogActivity todo = screens.open(MessageBacklogActivity.class, new Intent(ChatTestSupport.context(), MessageBacklogActivity.class));
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "老李请求加您为好友").findViewById(R.id.item_del_msg_text).performClick();

		assertTrue(AppTestSupport.idleUntil(() -> "忽略成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(2, task.state);
		assertFalse(me.friends.containsKey(other.id));
		assertFalse(AppTestSupport.visibleTexts(todo).contains("老李请求加您为好友"));
		assertEquals(null, shadowOf(todo).getNextStartedActivity());
	}
}
