package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageBacklogActivity;
import com.sydenex.youche.ui.message.MessageBacklogHelpAddVipActivity;
import com.sydenex.youche.ui.message.MessageProcessedActivity;
import com.sydenex.youche.util.prefs.PrefsHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The to-do list (MessageBacklogActivity, the message tab's first row), its novice tasks and the processed list. */
@RunWith(RobolectricTestRunner.class)
public class BacklogTest {

	private Store.User me;
	private Store.User other;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		other = ChatTestSupport.newUser("老李");
	}

	private MessageBacklogActivity openTodo() {
		return screens.open(MessageBacklogActivity.class, new Intent(ChatTestSupport.context(), MessageBacklogActivity.class));
	}

	@Test
	public void listsProfileCompletionRequestsAndOpenNoviceTasks() {
		ChatTestSupport.task(me, 1, other, "加个好友吧");
		MessageBacklogActivity todo = openTodo();
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "发名片");

		List<String> texts = AppTestSupport.visibleTexts(todo);
		assertTrue(texts.toString(), texts.contains("完善个人资料"));
		// portrait, name, sex and liked car: four of the ten items
		assertTrue(texts.contains("完善度：40%，完善资料有助您找到更多新朋友。\n奖励：铜钱＋30"));
		assertTrue(texts.contains("老李请求加您为好友"));
		assertTrue(texts.contains("附言：加个好友吧"));
		assertTrue(texts.contains("发问题"));
		assertTrue(texts.contains("加好友"));
		assertFalse(texts.contains("添加喜欢的车")); // done: he has a liked car
	}

	@Test
	public void sendingCardToAssistantCompletesTheNoviceTask() {
		MessageBacklogActivity todo = openTodo();
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "发名片").findViewById(R.id.msg_extral_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(todo).getNextStartedActivityForResult();
		assertEquals(ChatActivity.class.getName(), started.intent.getComponent().getClassName());

		ChatActivity chat = screens.open(ChatActivity.class, started.intent);
		assertEquals("车小秘", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		chat.findViewById(R.id.activity_chat_right_image_view_more).performClick();
		chat.findViewById(R.id.irc_more_card).performClick();

		assertTrue(AppTestSupport.idleUntil(() -> me.taskMark.charAt(5) == '1', 5000));
	}

	@Test
	public void sendingCardToAssistantWhenTheTaskIsDoneLeavesNoLoadingDialog() {
		me.taskMark = "000001"; // done before, on another phone
		// the settings' feedback chat; the to-do list was never opened, so no mark is cached
		ChatActivity chat = screens.open(ChatActivity.class, new Intent(ChatTestSupport.context(), ChatActivity.class).putExtra("from", "sendcard"));
		for (int i = 0; i < 2; i++) { // the first card fetches the mark, the second finds it cached
			chat.findViewById(R.id.activity_chat_right_image_view_more).performClick();
			chat.findViewById(R.id.irc_more_card).performClick();
			assertTrue(AppTestSupport.idleUntil(() -> !PrefsHelper.getNewcomerTask(chat).isEmpty()
					&& (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 5000));
		}
	}

	@Test
	public void helpingFriendToVMarksHimAndClosesTheToDo() {
		Store.Task task = ChatTestSupport.task(me, 3, other, "求认证个人信息准确，请帮我加v");
		MessageBacklogActivity todo = openTodo();
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "老李邀请您帮忙加v").findViewById(R.id.msg_extral_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(todo).getNextStartedActivityForResult();
		assertEquals(MessageBacklogHelpAddVipActivity.class.getName(), started.intent.getComponent().getClassName());

		MessageBacklogHelpAddVipActivity help = screens.open(MessageBacklogHelpAddVipActivity.class, started.intent);
		help.findViewById(R.id.add_v_ok).performClick();
		assertTrue(AppTestSupport.idleUntil(help::isFinishing, 5000));
		assertEquals(1, other.vip);
		assertEquals(1, task.state);

		shadowOf(todo).receiveResult(started.intent, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
		AppTestSupport.idleUntil(() -> !AppTestSupport.visibleTexts(todo).contains("老李邀请您帮忙加v"), 2000);
		assertFalse(AppTestSupport.visibleTexts(todo).contains("老李邀请您帮忙加v"));
	}

	@Test
	public void sayingHelloToAContactWhoJoinedOpensTheChat() {
		Store.Task joined = ChatTestSupport.task(me, 5, other, "李哥"); // the name he has in my contacts
		MessageBacklogActivity todo = openTodo();
		ChatTestSupport.listRow(todo, R.id.message_backlog_list, "去打个招呼").findViewById(R.id.msg_extral_btn).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(todo).peekNextStartedActivity() != null, 5000));
		assertEquals(ChatActivity.class.getName(), shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, joined.state);
	}

	@Test
	public void processedListShowsAnsweredRequests() {
		Store.Task accepted = ChatTestSupport.task(me, 1, other, "加个好友吧");
		accepted.state = 1;
		MessageBacklogActivity todo = openTodo();
		todo.findViewById(R.id.message_title_backlog_addtract).performClick();
		Intent started = shadowOf(todo).getNextStartedActivity();
		assertEquals(MessageProcessedActivity.class.getName(), started.getComponent().getClassName());

		MessageProcessedActivity done = screens.open(MessageProcessedActivity.class, started);
		ChatTestSupport.listRow(done, R.id.list_view, "老李请求加您为好友");
		assertTrue(AppTestSupport.visibleTexts(done).contains("已同意"));
	}
}
