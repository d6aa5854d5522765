package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.view.dialog.DatePickerPopupWindow;
import com.sydenex.youche.view.dialog.EditTextPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.RegionWheelPopupWindow;
import com.sydenex.youche.view.dialog.TextInputPopupWindow;
import com.sydenex.youche.view.dialog.TextInputListener;
import com.sydenex.youche.view.dialog.TextSubmitListener;
import com.sydenex.youche.view.util.LoadingHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shared dialogs and popups as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

	@Test
	public void loadingHandlerShowsUpdatesAndCloses() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingHandler loading = new LoadingHandler(a);
		loading.sendEmptyMessageWhat(3);
		loading.sendMessageWithText(2, "图片上传中(1/2)");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("图片上传中(1/2)", ((TextView) shown.findViewById(R.id.tv_dialog_message)).getText().toString());
		loading.sendEmptyMessageWhat(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
	}

	@Test
	public void promptDialogRunsTheChosenButton() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> clicked = new ArrayList<String>();
		PromptDialog dialog = new PromptDialog(a, new String[] { "确认要退出编辑吗？", "确定", "取消" },
				v -> clicked.add("left"), v -> clicked.add("right"), false);
		dialog.show();
		assertEquals("确认要退出编辑吗？", ((TextView) dialog.findViewById(R.id.tv_dialog2_message)).getText().toString());
		dialog.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("[right]", clicked.toString());
	}

	@Test
	public void wheelsGiveTheChosenDateAndRegion() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SystemClock.setCurrentTimeMillis(1765700000000L);
		long birthday = new SimpleDateFormat("yyyy年MM月dd日").parse("2000年02月29日").getTime();
		assertEquals(birthday, new DatePickerPopupWindow(a, null, birthday).getTimeMillis());

		RegionWheelPopupWindow region = new RegionWheelPopupWindow(a, null, null);
		String[] ids = region.getSelectedIds().split(",");
		assertEquals(3, ids.length);
		RegionWheelPopupWindow again = new RegionWheelPopupWindow(a, null, ids);
		assertEquals(region.getSelectedIds(), again.getSelectedIds());
		assertEquals(region.getSelectedNames(), again.getSelectedNames());
		RegionWheelPopupWindow stored = new RegionWheelPopupWindow(a, null, new String[] { "44", "440300", "440305" });
		assertEquals("44,440300,440305", stored.getSelectedIds());
		assertEquals("广东 深圳市 南山区", stored.getSelectedNames());
	}

	@Test
	public void textPopupsHandBackTheTrimmedText() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		EditTextPopupWindow edit = new EditTextPopupWindow(a, (TextSubmitListener) got::add, "旧学校");
		((EditText) edit.getContentView().findViewById(R.id.name_input)).setText("  新学校 ");
		edit.getContentView().findViewById(R.id.submit).performClick();

		TextInputPopupWindow input = new TextInputPopupWindow(a, (TextInputListener) got::add, "");
		PopupWindow p = input;
		((EditText) p.getContentView().findViewById(R.id.text_input_edit)).setText(" 123456 ");
		p.getContentView().findViewById(R.id.text_input_confirm).performClick();
		assertEquals("[新学校, 123456]", got.toString());
	}

	@Test
	public void rewardMenuAndHintPopups() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		com.sydenex.youche.view.dialog.RewardPopup reward = new com.sydenex.youche.view.dialog.RewardPopup(a, 1);
		assertEquals("注册成功", ((TextView) reward.getContentView().findViewById(R.id.sub_title)).getText().toString());
		assertEquals("+100", ((TextView) reward.getContentView().findViewById(R.id.reward_content)).getText().toString());

		com.sydenex.youche.view.dialog.MenuPopupWindow menu = new com.sydenex.youche.view.dialog.MenuPopupWindow(a);
		menu.getContentView().findViewById(R.id.menu_secondOption).performClick();
		android.content.Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(com.sydenex.youche.ui.autocircle.seek.SeekActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(4, search.getIntExtra("message_type", 0));

		android.widget.ImageView icon = new android.widget.ImageView(a);
		com.sydenex.youche.view.dialog.HintPopupWindow hint = new com.sydenex.youche.view.dialog.HintPopupWindow(a, "3", icon);
		assertEquals("提示：3", ((TextView) hint.getContentView().findViewById(R.id.content)).getText().toString());
	}
}
