package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.ui.message.MessageSeeAddressBookActivity;
import com.sydenex.youche.ui.message.MessageSeekActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding friends: the search screen (MessageSeekActivity) and the phone's address book. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest {

	private Store.User me;
	private Store.User friend;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		friend = ChatTestSupport.friendOf(me, "老李");
	}

	@Test
	public void searchFindsFriendByNameAndOpensChat() {
		MessageFriendsManageActivity friends = screens.open(MessageFriendsManageActivity.class,
				new Intent(ChatTestSupport.context(), MessageFriendsManageActivity.class).putExtra("from", "add"));
		friends.findViewById(R.id.btn_send).performClick();
		Intent started = shadowOf(friends).getNextStartedActivity();
		assertEquals(MessageSeekActivity.class.getName(), started.getComponent().getClassName());

		MessageSeekActivity seek = screens.open(MessageSeekActivity.class, started);
		((EditText) seek.findViewById(R.id.seek_text)).setText("老");
		View row = ChatTestSupport.listRow(seek, R.id.seek_friends_list, "老李");
		row.findViewById(R.id.item_list_fans_bg).performClick();
		Intent chat = shadowOf(seek).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend.id, chat.getLongExtra("userid", -1));

		((EditText) seek.findViewById(R.id.seek_text)).setText("没有这个人");
		assertEquals(View.VISIBLE, seek.findViewById(R.id.null_seek_friends_layout).getVisibility());
		assertEquals(View.GONE, seek.findViewById(R.id.seek_friends_list).getVisibility());
	}

	@Test
	public void addressBookPutsFriendsFirstAndOthersUnderTheirLetter() {
		AppTestSupport.PhoneContacts.rows = new Object[][] { { "王五", "139 0000 1234" }, { "老李家", "+86 " + friend.phone } };
		try {
			Robolectric.setupContentProvider(AppTestSupport.PhoneContacts.class, ContactsContract.AUTHORITY);
			// the intent of the share popup's address book button (AddressBookClickListener)
			MessageSeeAddressBookActivity book = screens.open(MessageSeeAddressBookActivity.class,
					new Intent(ChatTestSupport.context(), MessageSeeAddressBookActivity.class));
			ChatTestSupport.listRow(book, R.id.address_book_list, "王五");

			List<String> texts = AppTestSupport.visibleTexts(book);
			assertTrue(texts.toString(), texts.indexOf("已是好友") < texts.indexOf("老李家"));
			assertTrue(texts.indexOf("老李家") < texts.indexOf("W"));
			assertTrue(texts.indexOf("W") < texts.indexOf("王五"));
			assertTrue(texts.contains("用户名：老李"));

			// from "add V" the friend is offered 邀请加V, which asks him through /mine/vip
			book = screens.open(MessageSeeAddressBookActivity.class,
					new Intent(ChatTestSupport.context(), MessageSeeAddressBookActivity.class).putExtra("from", "addv"));
			ChatTestSupport.listRow(book, R.id.address_book_list, "邀请加V").findViewById(R.id.contact_action).performClick();
			Store store = AppTestSupport.server().getStore();
			assertTrue(AppTestSupport.idleUntil(() -> {
				synchronized (store) {
					return store.tasks.stream().anyMatch(t -> t.owner == friend.id && t.type == 3 && t.other == me.id);
				}
			}, 5000));
		} finally {
			AppTestSupport.PhoneContacts.rows = new Object[0][];
		}
	}
}
