package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.view.util.PhotoManipulation;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.GexingqianmingActivity;
import com.sydenex.youche.ui.my.v2.MyBaseInfoEditActivityV2;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing the basic profile (MyBaseInfoEditActivityV2, opened from the "my" tab's header).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoEditTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	private static MyBaseInfoEditActivityV2 open(Store.User me) {
		me.info.put("location", "11,110100,110105");
		MyTestSupport.login(me);
		return MyTestSupport.open(MyBaseInfoEditActivityV2.class);
	}

	@Test
	public void editedAvatarNameSexAndSignatureAreSavedOnTheServer() {
		Store.User me = MyTestSupport.newUser("旧名");
		String oldPortrait = me.get("portrait");
		MyBaseInfoEditActivityV2 edit = open(me);
		assertEquals("旧名", ((EditText) edit.findViewById(R.id.personal_edittext_name)).getText().toString());

		// avatar: the photo picker hands back a file
		edit.findViewById(R.id.basic_file_head_layout).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(PhotoManipulation.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> list = new ArrayList<String>();
		list.add(MyTestSupport.photo("head" + me.id).getPath());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", list));

		((EditText) edit.findViewById(R.id.personal_edittext_name)).setText("新名");

		edit.findViewById(R.id.basic_file_sex_layout).performClick();
		PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sex.getContentView().findViewById(R.id.second_button).performClick();

		// signature: written in GexingqianmingActivity
		edit.findViewById(R.id.basic_file_sign_layout).performClick();
		Intent signIntent = shadowOf(edit).getNextStartedActivity();
		GexingqianmingActivity sign = AppTestSupport.open(signIntent);
		((EditText) sign.findViewById(R.id.edit_person_text_release)).setText("一路向前");
		sign.findViewById(R.id.text_person_text_release).performClick();
		assertTrue(sign.isFinishing());
		shadowOf(edit).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());

		edit.findViewById(R.id.basic_editor_save).performClick();
		assertTrue(AppTestSupport.waitFor(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("数据修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新名", me.get("true_name"));
		assertEquals("0", me.get("sex"));
		assertEquals("一路向前", me.get("sign"));
		assertTrue(me.get("portrait"), me.get("portrait").startsWith("/files/"));
		assertFalse(me.get("portrait").equals(oldPortrait));
		// the saved profile the other screens read
		assertEquals("新名", UserPrefsHelper.getDetailInfo(edit).getBarcode());
		assertEquals(me.get("portrait"), UserPrefsHelper.getDetailInfo(edit).getSku());
	}

	@Test
	public void aSaveTheServerNeverGetsEndsTheLoadingWithAMessage() {
		Store.User me = MyTestSupport.newUser("旧名");
		MyBaseInfoEditActivityV2 edit = open(me);
		((EditText) edit.findViewById(R.id.personal_edittext_name)).setText("新名");
		ApplicationController.siteUrl = "http://127.0.0.1:1"; // the server cannot be reached
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "数据修改失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(edit.isFinishing());
		assertEquals("旧名", me.get("true_name"));
	}

	@Test
	public void savingWithoutChangesSendsNothing() {
		Store.User me = MyTestSupport.newUser("原样");
		MyBaseInfoEditActivityV2 edit = open(me);
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertEquals("您未做任何修改", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void anEmptyNameIsRefused() {
		Store.User me = MyTestSupport.newUser("有名");
		MyBaseInfoEditActivityV2 edit = open(me);
		((EditText) edit.findViewById(R.id.personal_edittext_name)).setText(" ");
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals("有名", me.get("true_name"));
	}

	@Test
	public void aRegionIsRequiredAndChosenOnTheRegionWheel() {
		Store.User me = MyTestSupport.newUser("无地区");
		MyTestSupport.login(me);
		MyBaseInfoEditActivityV2 edit = MyTestSupport.open(MyBaseInfoEditActivityV2.class);
		((EditText) edit.findViewById(R.id.personal_edittext_name)).setText("有地区");
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.basic_file_location_layout).performClick();
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		wheel.getContentView().findViewById(R.id.confirm).performClick();
		String shown = ((android.widget.TextView) edit.findViewById(R.id.personal_Location_show)).getText().toString();
		assertEquals(3, shown.split(" ").length);
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertTrue(AppTestSupport.waitFor(edit::isFinishing));
		assertEquals("有地区", me.get("true_name"));
		assertTrue(me.get("location"), me.get("location").matches("\\d+,\\d+,\\d+"));
	}
}
