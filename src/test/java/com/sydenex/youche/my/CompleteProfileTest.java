package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.v2.MyImprovementActivityV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Completing the profile (ui.my.v2.MyImprovementActivityV2), where LoginGuard sends a user whose
 * profile lacks avatar or name (what the screen collects).
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/** A logged-in user without avatar and name, sent on by the guard to the profile screen. */
	private static MyImprovementActivityV2 sentByTheGuard(Store.User me) {
		me.info.put("portrait", "");
		me.info.put("true_name", "");
		me.info.remove("expected_car"); // as RegistActivity and the QQ/WeChat/Weibo sign-ins leave him
		MyTestSupport.login(me);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(LoginGuard.checkLoginForSeller(from));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MyImprovementActivityV2.class.getName(), intent.getComponent().getClassName());
		return AppTestSupport.open(intent);
	}

	@Test
	public void aCompletedProfileIsSavedAndLetsTheUserThrough() {
		Store.User me = MyTestSupport.newUser("");
		MyImprovementActivityV2 page = sentByTheGuard(me);

		page.findViewById(R.id.basic_headlinearlayout).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(PhotoManipulation.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> list = new ArrayList<String>();
		list.add(MyTestSupport.photo("improve" + me.id).getPath());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", list));

		((EditText) page.findViewById(R.id.basic_name_et)).setText("新车友");

		page.findViewById(R.id.basic_locationlayout).performClick();
		Intent area = shadowOf(page).getNextStartedActivity();
		assertEquals(ChooseAreaSelectionCityActivity.class.getName(), area.getComponent().getClassName());
		shadowOf(page).receiveResult(area, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "江苏 南京市").putExtra("cityidall", "32,320100,320102"));

		page.findViewById(R.id.save).performClick();
		assertTrue(AppTestSupport.waitFor(page::isFinishing));
		assertEquals("数据修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("新车友", me.get("true_name"));
		assertEquals("32,320100,320102", me.get("location"));
		assertTrue(me.get("portrait").startsWith("/files/"));
		// the saved profile is complete now: the guard lets the user through
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(LoginGuard.checkLoginForSeller(from) && LoginGuard.checkLogin(from) && LoginGuard.checkPhoneAndProfile(from));
	}

	@Test
	public void aSaveTheServerNeverGetsEndsTheLoadingWithAMessage() {
		Store.User me = MyTestSupport.newUser("原名");
		me.info.put("location", "11,110100,110105");
		MyTestSupport.login(me);
		MyImprovementActivityV2 page = MyTestSupport.open(MyImprovementActivityV2.class);
		((EditText) page.findViewById(R.id.basic_name_et)).setText("新名");
		ApplicationController.siteUrl = "http://127.0.0.1:1"; // the server cannot be reached
		page.findViewById(R.id.save).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "数据修改失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(page.isFinishing());
		assertEquals("原名", me.get("true_name"));
	}

	@Test
	public void anUntouchedProfileSendsNothingAndLeavesWithoutAsking() {
		MyTestSupport.login(MyTestSupport.newUser("原样"));
		MyImprovementActivityV2 page = MyTestSupport.open(MyImprovementActivityV2.class);
		page.findViewById(R.id.save).performClick();
		assertEquals("您未做任何修改", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.improvement_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void anAvatarIsRequiredFirst() {
		MyImprovementActivityV2 page = sentByTheGuard(MyTestSupport.newUser(""));
		((EditText) page.findViewById(R.id.basic_name_et)).setText("没头像");
		page.findViewById(R.id.save).performClick();
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}
}
