package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.ui.autocircle.v2.MySigninMoneyActivityV2;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.ui.my.MyCarCircleShowActivity;
import com.sydenex.youche.ui.my.MyFragmentAddVActivity;
import com.sydenex.youche.ui.my.MyFragmentSettingActivity;
import com.sydenex.youche.ui.my.MyFragmentVistorActivity;
import com.sydenex.youche.ui.my.MySaveShowActivity;
import com.sydenex.youche.ui.my.v2.MyBaseInfoEditActivityV2;
import com.sydenex.youche.ui.my.v2.MyOwnerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab of the home screen: MyFragmentV2 inside HomeActivityV2. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	private HomeActivityV2 openMyTab(Store.User me) {
		MyTestSupport.login(me);
		// the header shows the server's profile, not only the one cached at login
		me.info.put("true_name", me.name().replace("李", "老李"));
		HomeActivityV2 home = Robolectric.buildActivity(HomeActivityV2.class).setup().get();
		home.findViewById(R.id.main_tab_my).performClick();
		return home;
	}

	private static String text(HomeActivityV2 home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void showTabAgain(HomeActivityV2 home) {
		home.findViewById(R.id.main_tab_found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.main_tab_my).performClick();
	}

	@Test
	public void showsTheServersNameNumberSexAvatarAndCertificationState() throws Exception {
		Store.User me = MyTestSupport.newUser("李");
		String avatar = me.get("portrait");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "老李".equals(text(home, R.id.fragmet_my_main_name))));
		assertEquals(String.valueOf(me.id), text(home, R.id.fragmet_my_main_toudingnumber));
		ImageView sex = (ImageView) home.findViewById(R.id.fragmet_my_main_sex);
		assertEquals(View.VISIBLE, sex.getVisibility());
		assertEquals(R.drawable.ic_personalinfo_sextagboy, shadowOf(sex.getDrawable()).getCreatedFromResId());
		assertEquals("未认证", text(home, R.id.owner_btom_tv));
		assertEquals("未认证", text(home, R.id.car_answer_btom_tv));
		// the avatar is the server's picture: fetched from its URL into the image cache and shown
		// (a picture of its size, not the placeholder)
		assertTrue(avatar.startsWith(AppTestSupport.server().getUrl() + "/files/"));
		Bitmap picture = BitmapFactory.decodeStream(new URL(avatar).openStream());
		ImageView head = (ImageView) home.findViewById(R.id.fragmet_my_main_head);
		assertTrue(AppTestSupport.waitFor(() -> ImageFileUtils.getCachedFileSize(CommonUtils.md5(avatar)) > 0
				&& head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == picture.getWidth()
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == picture.getHeight()));
	}

	@Test
	public void anUnnamedProfileShowsNotCompleted() {
		Store.User me = MyTestSupport.newUser("");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "未完善".equals(text(home, R.id.fragmet_my_main_name))));
	}

	@Test
	public void theTabOpensWhileTheProfileCannotBeFetched() {
		MyTestSupport.login(MyTestSupport.newUser("李"));
		// as LoginActivity leaves it: no profile saved yet, and the server cannot be reached
		UserPrefsHelper.saveDetailInfo(org.robolectric.RuntimeEnvironment.getApplication(), "");
		com.sydenex.youche.manger.ApplicationController.siteUrl = "http://127.0.0.1:1";
		HomeActivityV2 home = Robolectric.buildActivity(HomeActivityV2.class).setup().get();
		home.findViewById(R.id.main_tab_my).performClick();
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null));
		showTabAgain(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragmet_my_main_set).getVisibility());
	}

	@Test
	public void showingTheTabAgainRereadsTheSavedProfile() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("李"));
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "老李".equals(text(home, R.id.fragmet_my_main_name))));
		// another screen saved an edited profile (as MyBaseInfoEditActivityV2 does)
		Product profile = UserPrefsHelper.getDetailInfo(home);
		profile.setBarcode("小李");
		UserPrefsHelper.saveUserInfo(home, profile);
		showTabAgain(home);
		assertEquals("小李", text(home, R.id.fragmet_my_main_name));
	}

	@Test
	public void theHeaderShowsWhatTheProfileEditorSaved() {
		Store.User me = MyTestSupport.newUser("李");
		me.info.put("location", "11,110100,110105");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "老李".equals(text(home, R.id.fragmet_my_main_name))));
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.fragmet_my_main_head_layout).performClick();
		Intent pageIntent = shadowOf(home).getNextStartedActivity();
		PersonalInfoActivityV2 page = AppTestSupport.open(pageIntent);
		page.findViewById(R.id.headinfo_layout).performClick();
		Intent editIntent = shadowOf(page).getNextStartedActivity();
		MyBaseInfoEditActivityV2 edit = AppTestSupport.open(editIntent);
		((android.widget.EditText) edit.findViewById(R.id.personal_edittext_name)).setText("李老师");
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertTrue(AppTestSupport.waitFor(edit::isFinishing));
		shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		page.findViewById(R.id.other_back).performClick();
		shadowOf(home).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("李老师", text(home, R.id.fragmet_my_main_name));
	}

	@Test
	public void certifiedStatesShowAndOpenTheResultPages() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("李"));
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "老李".equals(text(home, R.id.fragmet_my_main_name))));
		// the saved profile says both certifications passed (2)
		Product profile = UserPrefsHelper.getDetailInfo(home);
		profile.setDepth(2);
		profile.setQuality(2);
		UserPrefsHelper.saveUserInfo(home, profile);
		showTabAgain(home);
		assertEquals("已认证", text(home, R.id.owner_btom_tv));
		assertEquals("已认证", text(home, R.id.car_answer_btom_tv));
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.owner_ll).performClick();
		assertEquals(MyOwnerCertificateOKActivityV2.class.getName(), MyTestSupport.startedFrom(home));
		home.findViewById(R.id.car_answer_ll).performClick();
		assertEquals(MySellerCertificateOKActivityV2.class.getName(), MyTestSupport.startedFrom(home));
		home.findViewById(R.id.my_chehang_ll).performClick();
		assertEquals(ShowWebViewActivity.class.getName(), MyTestSupport.startedFrom(home));
	}

	@Test
	public void aRefusedCertificationIsOfferedToSendAgain() {
		Store.User me = MyTestSupport.newUser("李");
		me.ownerCert = new java.util.LinkedHashMap<String, String>();
		me.ownerCert.put("my_car", "201");
		AppTestSupport.server().review(me.id, "owner", false);
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_name) != null
				&& "老李".equals(text(home, R.id.fragmet_my_main_name))));
		assertEquals("未认证", text(home, R.id.owner_btom_tv));
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.owner_ll).performClick();
		Intent form = shadowOf(home).getNextStartedActivity();
		assertFalse(form.hasExtra("amendcar"));
		BuyerOwnerCertificationActivity page = AppTestSupport.open(form);
		assertEquals(View.GONE, page.findViewById(R.id.car_renzheng_ing_text).getVisibility());
	}

	@Test
	public void rowsOpenTheirScreens() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("老王"));
		AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_save) != null);
		shadowOf(home).getNextStartedActivity(); // what the home screen itself started
		int[] rows = { R.id.fragmet_my_main_set, R.id.fragmet_my_main_save, R.id.fragmet_my_main_askme_finds,
				R.id.fragment_my_main_car_r, R.id.fragmet_my_main_finds, R.id.fragmet_my_main_feedback,
				R.id.fragmet_my_main_head_layout, R.id.fragmet_my_main_head, R.id.add_v_ll, R.id.car_answer_ll,
				R.id.owner_ll, R.id.fragment_my_main_layout_go_shopping, R.id.fragment_my_main_head_mycoin };
		Class<?>[] screens = { MyFragmentSettingActivity.class, MySaveShowActivity.class,
				MyFragmentVistorActivity.class, MyCarCircleShowActivity.class, MessageFriendsManageActivity.class,
				ChatActivity.class, PersonalInfoActivityV2.class, DyanmicPhotoListShowActivity.class,
				MyFragmentAddVActivity.class, PerfectionProfileSaleActivityV2.class,
				BuyerOwnerCertificationActivity.class, ShowWebViewActivity.class, MySigninMoneyActivityV2.class };
		for (int i = 0; i < rows.length; i++) {
			while (shadowOf(home).getNextStartedActivity() != null) {
			}
			home.findViewById(rows[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
		}
		home.findViewById(R.id.fragmet_my_main_intive_finds).performClick();
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void theDealerGuideShowsUntilItIsDismissed() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("引导"));
		View first = home.findViewById(R.id.v2_fragment_my_main_layout_yd1);
		View second = home.findViewById(R.id.v2_fragment_my_main_layout_yd2);
		assertTrue(AppTestSupport.waitFor(() -> first.getVisibility() == View.VISIBLE));
		first.performClick();
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		second.performClick();
		assertEquals(View.GONE, second.getVisibility());
		assertTrue(UserPrefsHelper.isChehangSeen(home));
		showTabAgain(home);
		assertEquals(View.GONE, first.getVisibility());
	}
}
