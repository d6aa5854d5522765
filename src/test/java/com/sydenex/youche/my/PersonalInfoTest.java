package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.message.MessageAddFriends;
import com.sydenex.youche.ui.my.EditorSchooleActivity;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.ui.my.v2.PersonalInfoEditActivityV2;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile page (PersonalInfoActivityV2) of oneself and of another user, as MainUtil opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/** Opens the profile of userId the way the app's avatars do (MainUtil.gotoUserInfo). */
	private static PersonalInfoActivityV2 openProfile(Store.User user) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MainUtil.gotoUserInfo(from, user.id, user.name(), "");
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PersonalInfoActivityV2.class.getName(), intent.getComponent().getClassName());
		return AppTestSupport.open(intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void ownProfileShowsTheSavedProfileWithoutFriendButtons() {
		Store.User me = MyTestSupport.newUser("自己");
		me.info.put("sign", "天天开心");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(me);
		assertFalse(page.getIntent().hasExtra("userid"));
		assertEquals("自己", text(page, R.id.headInfo_name));
		assertEquals(String.valueOf(me.id), text(page, R.id.headInfo_no));
		assertEquals("天天开心", text(page, R.id.headInfo_sign));
		assertEquals(R.drawable.male, shadowOf(((ImageView) page.findViewById(R.id.headInfo_sexicon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, page.findViewById(R.id.phone_show_have).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.bottom_function_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.other_privacy_setting).getVisibility());
	}

	@Test
	public void boundAccountsShowOnTheirRowsAtOnceAndWhenReopened() {
		Store.User me = MyTestSupport.newUser("绑定者");
		me.thirdAuth.put("2", "o" + me.id);
		me.thirdName.put("2", "微信老友");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(me);
		assertEquals(View.VISIBLE, page.findViewById(R.id.weixin_show_have).getVisibility());
		assertTrue(text(page, R.id.infoShow_WeiXin).startsWith("微信老友"));
		page.findViewById(R.id.infoShow_QQLayout).performClick();
		assertTrue(AppTestSupport.waitFor(() -> page.findViewById(R.id.qq_show_have).getVisibility() == View.VISIBLE));
		page.findViewById(R.id.infoShow_WeiBoLayout).performClick();
		assertTrue(AppTestSupport.waitFor(() -> page.findViewById(R.id.weibo_show_have).getVisibility() == View.VISIBLE));
		PersonalInfoActivityV2 again = openProfile(me);
		for (int row : new int[] { R.id.qq_show_have, R.id.weixin_show_have, R.id.weibo_show_have }) {
			assertEquals(View.VISIBLE, again.findViewById(row).getVisibility());
		}
	}

	@Test
	public void anotherUsersProfileComesFromTheServerAndOffersAddFriendAndChat() {
		Store.User me = MyTestSupport.newUser("看客");
		Store.User other = MyTestSupport.newUser("车主老张");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(other);
		assertTrue(AppTestSupport.waitFor(() -> "车主老张".equals(text(page, R.id.headInfo_name))));
		assertEquals(String.valueOf(other.id), text(page, R.id.headInfo_no));
		// the visit is recorded for the other user's visitor list
		boolean visited = false;
		synchronized (MyTestSupport.store()) {
			for (Map<String, Object> v : MyTestSupport.store().visits) {
				visited |= v.get("_owner").equals(other.id) && v.get("_visitor").equals(me.id);
			}
		}
		assertTrue(visited);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_function_layout).getVisibility());

		page.findViewById(R.id.other_add).performClick();
		Intent add = shadowOf(page).getNextStartedActivity();
		assertEquals(MessageAddFriends.class.getName(), add.getComponent().getClassName());
		assertEquals(other.id, add.getLongExtra("userid", -1));

		page.findViewById(R.id.other_send_message).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(other.id, chat.getLongExtra("userid", -1));
		assertEquals("车主老张", chat.getStringExtra("username"));

		// only one's own page offers the privacy setting; any page can be shared as a card
		assertEquals(View.GONE, page.findViewById(R.id.other_privacy_setting).getVisibility());
		page.findViewById(R.id.other_share).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aFriendsProfileOffersNoAddButton() {
		Store.User me = MyTestSupport.newUser("甲");
		Store.User friend = MyTestSupport.newUser("乙");
		AppTestSupport.befriend(me, friend);
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(friend);
		assertTrue(AppTestSupport.waitFor(() -> "乙".equals(text(page, R.id.headInfo_name))));
		assertEquals(View.GONE, page.findViewById(R.id.other_add).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.other_send_message).getVisibility());
	}

	@Test
	public void remindingAnUnnamedUserMarksTheNoviceTask() {
		Store.User me = MyTestSupport.newUser("热心人");
		Store.User nameless = MyTestSupport.newUser("");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(nameless);
		assertTrue(AppTestSupport.waitFor(() -> "木有填写".equals(text(page, R.id.headInfo_name))));
		View remind = page.findViewById(R.id.headInfo_remind);
		assertEquals(View.VISIBLE, remind.getVisibility());
		remind.performClick();
		MyTestSupport.pressDialogButton("这家伙很懒", "马上提醒");
		assertTrue(AppTestSupport.waitFor(() -> remind.getVisibility() == View.GONE));
		assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
		assertTrue(me.noticed.contains(nameless.id));
		assertEquals('1', me.taskMark.charAt(4));
		assertTrue(me.strangers.contains(nameless.id));
	}

	@Test
	public void editingTheEmailOnOnesOwnPageSavesItAndKeepsTheName() {
		Store.User me = MyTestSupport.newUser("邮件主");
		me.info.put("email", "old@example.com");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(me);
		page.findViewById(R.id.infoShow_MallLayout).performClick();
		Intent editIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonalInfoEditActivityV2.class.getName(), editIntent.getComponent().getClassName());
		PersonalInfoEditActivityV2 edit = AppTestSupport.open(editIntent);
		assertEquals("old@example.com", ((EditText) edit.findViewById(R.id.editemail_edit)).getText().toString());
		((EditText) edit.findViewById(R.id.editemail_edit)).setText("new@example.com");
		edit.findViewById(R.id.sumbit).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		assertTrue(AppTestSupport.waitFor(() -> "new@example.com".equals(me.get("email"))));
		assertEquals("new@example.com", text(page, R.id.infoShow_Mall));
		assertEquals("邮件主", text(page, R.id.headInfo_name));
		assertEquals("邮件主", UserPrefsHelper.getDetailInfo(page).getBarcode());
		assertEquals("邮件主", me.get("true_name"));
	}

	@Test
	public void anEmailTheServerNeverGetsIsNotShownAsSaved() {
		Store.User me = MyTestSupport.newUser("邮件主");
		me.info.put("email", "old@example.com");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(me);
		page.findViewById(R.id.infoShow_MallLayout).performClick();
		Intent editIntent = shadowOf(page).getNextStartedActivity();
		PersonalInfoEditActivityV2 edit = AppTestSupport.open(editIntent);
		((EditText) edit.findViewById(R.id.editemail_edit)).setText("new@example.com");
		edit.findViewById(R.id.sumbit).performClick();
		ApplicationController.siteUrl = "http://127.0.0.1:1"; // the server cannot be reached
		shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		assertTrue(AppTestSupport.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("old@example.com", text(page, R.id.infoShow_Mall));
		assertEquals("old@example.com", UserPrefsHelper.getDetailInfo(page).getEan());
	}

	@Test
	public void aSchoolAddedInTheSchoolEditorIsSaved() {
		Store.User me = MyTestSupport.newUser("学生");
		me.info.put("school", "北京四中");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 page = openProfile(me);
		assertEquals("北京四中", text(page, R.id.infoShow_School));
		page.findViewById(R.id.infoShow_SchoolLayout).performClick();
		Intent editIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(EditorSchooleActivity.class.getName(), editIntent.getComponent().getClassName());
		EditorSchooleActivity schools = AppTestSupport.open(editIntent);
		schools.findViewById(R.id.school_title_add_tv).performClick();
		PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) input.getContentView().findViewById(R.id.name_input)).setText("清华大学");
		input.getContentView().findViewById(R.id.submit).performClick();
		schools.findViewById(R.id.editor_school_save).performClick();
		assertTrue(schools.isFinishing());
		shadowOf(page).receiveResult(editIntent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());

		assertEquals("北京四中,清华大学", text(page, R.id.infoShow_School));
		assertTrue(AppTestSupport.waitFor(() -> "北京四中,清华大学".equals(me.get("school"))));
	}
}
