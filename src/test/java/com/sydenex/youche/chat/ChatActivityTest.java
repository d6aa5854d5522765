package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChoosePhotoListActivity;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.AlertDialog;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.applib.ContextMenu;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.view.util.SmileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** One-to-one chat (ChatActivity), opened the way the friends list's chat button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private Store.User me;
	private Store.User friend;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		friend = ChatTestSupport.friendOf(me, "老李");
	}

	@After
	public void tearDown() throws Exception {
		// the resend confirmation leaves the row in a static field of the chat screen
		java.lang.reflect.Field selected = ChatActivity.class.getDeclaredField("selectedPosition");
		selected.setAccessible(true);
		selected.setInt(null, 0);
	}

	/** The intent of the friends list's chat button (ChatClickListener). */
	private ChatActivity openChat(Store.User with) {
		return screens.open(ChatActivity.class, ChatTestSupport.chatWith(with));
	}

	private static EMConversation conversation(Store.User with) {
		return EMChatManager.getInstance().getConversation(ChatTestSupport.eid(with.id));
	}

	private static EMMessage last(Store.User with) {
		List<EMMessage> all = conversation(with).getAllMessages();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	private static EditText input(ChatActivity chat) {
		return (EditText) chat.findViewById(R.id.activity_chat_bottom_voice_face_edit_text);
	}

	private static EMMessage sendText(ChatActivity chat, Store.User to, String text) {
		input(chat).setText(text);
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		AppTestSupport.idleUntil(() -> last(to) != null && last(to).status == EMMessage.Status.SUCCESS, 5000);
		return last(to);
	}

	private static View row(ChatActivity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		shadowOf(list).populateItems();
		View found = ChatTestSupport.shownText(list, text);
		assertNotNull("row showing " + text, found);
		return found;
	}

	/** Long-presses the message, picks the menu entry and hands the menu's answer back to the chat. */
	private void pickFromMenu(ChatActivity chat, String text, String entry) {
		row(chat, text).performLongClick();
		ShadowActivity.IntentForResult menuIntent = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ContextMenu.class.getName(), menuIntent.intent.getComponent().getClassName());
		ContextMenu menu = screens.open(ContextMenu.class, menuIntent.intent);
		ChatTestSupport.shownText(menu.getWindow().getDecorView(), entry).performClick();
		shadowOf(chat).receiveResult(menuIntent.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	@Test
	public void sendsTextToFriend() {
		ChatActivity chat = openChat(friend);
		EMMessage sent = sendText(chat, friend, "你好，车还在吗");

		assertEquals("你好，车还在吗", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertTrue(AppTestSupport.visibleTexts(chat).contains("你好，车还在吗"));
		assertEquals("", input(chat).getText().toString());
	}

	@Test
	public void sendsEmoticonFromThePanel() {
		ChatActivity chat = openChat(friend);
		chat.findViewById(R.id.activity_chat_right_image_view_face).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_icon_container).getVisibility());
		View pager = chat.findViewById(R.id.vPager);
		AppTestSupport.idleUntil(() -> pager.findViewById(R.id.views_expression_grid_gv) != null, 2000);
		GridView page = (GridView) pager.findViewById(R.id.views_expression_grid_gv);
		page.performItemClick(null, 0, 0);
		assertEquals(SmileUtils.ee_1, input(chat).getText().toString());

		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		AppTestSupport.idleUntil(() -> last(friend) != null && last(friend).status == EMMessage.Status.SUCCESS, 5000);
		assertEquals(SmileUtils.ee_1, ((TextMessageBody) last(friend).getBody()).getMessage());
	}

	@Test
	public void sendsPictureChosenFromAlbum() throws Exception {
		File picture = new File(ChatTestSupport.context().getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ChatActivity chat = openChat(friend);
		chat.findViewById(R.id.activity_chat_right_image_view_more).performClick();
		chat.findViewById(R.id.irc_more_select_photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ChoosePhotoListActivity.class.getName(), album.intent.getComponent().getClassName());

		// 取消 on the album's folder list comes back to the chat with nothing sent
		AppTestSupport.PhoneContacts.rows = new Object[0][];
		Robolectric.setupContentProvider(AppTestSupport.PhoneContacts.class, MediaStore.AUTHORITY);
		ChoosePhotoListActivity folders = Robolectric.buildActivity(ChoosePhotoListActivity.class, album.intent).setup().get();
		folders.findViewById(R.id.btnok).performClick();
		shadowOf(chat).receiveResult(album.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		assertEquals(null, last(friend));

		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture.getAbsolutePath());
		shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photolist", chosen));
		AppTestSupport.idleUntil(() -> last(friend) != null && last(friend).status == EMMessage.Status.SUCCESS, 5000);

		EMMessage sent = last(friend);
		assertEquals(EMMessage.Type.IMAGE, sent.getType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
	}

	@Test
	public void sendsVoiceMessageHeldForOverASecond() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatActivity chat = openChat(friend);
		chat.findViewById(R.id.activity_chat_right_image_view_voice).performClick();
		View talk = chat.findViewById(R.id.irc_voice_record);
		long down = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(1200);
		talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
		AppTestSupport.idleUntil(() -> last(friend) != null && last(friend).status == EMMessage.Status.SUCCESS, 5000);

		EMMessage sent = last(friend);
		assertNotNull(sent);
		assertEquals(EMMessage.Type.VOICE, sent.getType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
	}

	@Test
	public void sendsOwnBusinessCard() throws Exception {
		ChatActivity chat = openChat(friend);
		chat.findViewById(R.id.activity_chat_right_image_view_more).performClick();
		chat.findViewById(R.id.irc_more_card).performClick();
		AppTestSupport.idleUntil(() -> last(friend) != null && last(friend).status == EMMessage.Status.SUCCESS, 5000);

		EMMessage card = last(friend);
		assertEquals("card", card.getStringAttribute("type"));
		assertEquals("小王", new org.json.JSONObject(((TextMessageBody) card.getBody()).getMessage()).getString("name"));
		assertTrue(AppTestSupport.visibleTexts(chat).contains("小王"));
		row(chat, "小王");
		ImageView sex = (ImageView) chat.findViewById(R.id.list).findViewById(R.id.card_sexIcon);
		assertEquals(R.drawable.nan_icon, shadowOf(sex.getDrawable()).getCreatedFromResId()); // sex 1 is 男
	}

	@Test
	public void copiesMessageToClipboard() {
		ChatActivity chat = openChat(friend);
		sendText(chat, friend, "明天下午看车");
		pickFromMenu(chat, "明天下午看车", "复制");

		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("明天下午看车", clipboard.getText().toString());
	}

	@Test
	public void deletesMessage() {
		ChatActivity chat = openChat(friend);
		sendText(chat, friend, "第一条");
		sendText(chat, friend, "发错了");
		pickFromMenu(chat, "发错了", "删除");

		assertEquals(1, conversation(friend).getMsgCount());
		assertEquals("第一条", ((TextMessageBody) last(friend).getBody()).getMessage());
		assertTrue(AppTestSupport.idleUntil(() -> !AppTestSupport.visibleTexts(chat).contains("发错了"), 2000));
		assertTrue(AppTestSupport.visibleTexts(chat).contains("第一条"));
	}

	@Test
	public void resendsFailedMessageAfterConfirming() {
		ChatActivity chat = openChat(friend);
		EMConversation conversation = conversation(friend);
		EMChatManager.getInstance().logout(null); // connection lost: the send fails
		input(chat).setText("断网时发的");
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		AppTestSupport.idleUntil(() -> conversation.getMsgCount() > 0 && conversation.getMessage(0).status == EMMessage.Status.FAIL, 5000);
		EMMessage failed = conversation.getMessage(0);
		assertEquals(EMMessage.Status.FAIL, failed.status);

		String name = ChatTestSupport.eid(me.id);
		EMChatManager.getInstance().login(name, name, new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		View rowView = row(chat, "断网时发的");
		while (rowView.findViewById(R.id.msg_status) == null) {
			rowView = (View) rowView.getParent();
		}
		rowView.findViewById(R.id.msg_status).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(AlertDialog.class.getName(), ask.intent.getComponent().getClassName());
		AlertDialog dialog = screens.open(AlertDialog.class, ask.intent);
		dialog.findViewById(R.id.btn_confirm).performClick();
		shadowOf(chat).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppTestSupport.idleUntil(() -> failed.status == EMMessage.Status.SUCCESS, 5000);

		assertEquals(EMMessage.Status.SUCCESS, failed.status);
		assertEquals(1, conversation.getMsgCount());
	}

	@Test
	public void draftIsKeptWhenLeavingAndShownOnReturn() {
		ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, ChatTestSupport.chatWith(friend)).setup();
		input(first.get()).setText("还没写完的话");
		first.pause().stop();
		// another chat opened over it (avatar -> profile -> 发消息) ends before it comes back
		Robolectric.buildActivity(ChatActivity.class, ChatTestSupport.chatWith(ChatTestSupport.friendOf(me, "老张")))
				.setup().pause().stop().destroy();
		first.restart().resume();
		first.pause().stop().destroy();

		ChatActivity again = openChat(friend);
		assertEquals("还没写完的话", input(again).getText().toString());
		assertEquals(0, conversation(friend).getMsgCount());
	}

	@Test
	public void chatWithStrangerRegistersHimFirst() {
		Store.User stranger = ChatTestSupport.newUser("路人甲");
		ChatActivity chat = openChat(stranger);
		input(chat).setText("请问这车多少钱");
		chat.findViewById(R.id.activity_chat_bottom_voice_face_send_text_view).performClick();
		AppTestSupport.idleUntil(() -> conversation(stranger).getMsgCount() >= 2
				&& last(stranger).status == EMMessage.Status.SUCCESS, 5000);

		assertTrue(me.strangers.contains(stranger.id));
		FriendDao dao = new FriendDao(chat);
		SearchCriteria saved = dao.getFriendByUserId(stranger.id);
		dao.close();
		assertEquals("陌生人", saved.getRemark());
		assertEquals(2L, saved.getMinMileage());
		assertEquals("请问这车多少钱", ((TextMessageBody) last(stranger).getBody()).getMessage());
	}
}
