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
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.autocircle.v2.MySigninMoneyActivityV2;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.ui.my.MyFragmentSeetingAboutUsAcitivity;
import com.sydenex.youche.ui.my.MyFragmentSettingSafetyActivity;
import com.sydenex.youche.ui.my.MySaveShowActivity;
import com.sydenex.youche.ui.my.v2.MyBaseInfoEditActivityV2;
import com.sydenex.youche.ui.my.v2.MyOwnerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab of the home screen: MyFragmentV3 inside HomeActivityV2. */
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

	@Test
	public void showsTheServersNameNumberSexAvatarAndCertificationState() throws Exception {
		Store.User me = MyTestSupport.newUser("李");
		String avatar = me.get("portrait");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragment_my_head_name) != null
				&& "老李".equals(text(home, R.id.fragment_my_head_name))));
		assertEquals(String.valueOf(me.id), text(home, R.id.dingdingNameShow));
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_my_head_sex).getVisibility());
		assertEquals("去认证", text(home, R.id.owner_top_tv));
		assertEquals("去认证", text(home, R.id.car_answer_top_tv));
		// the avatar is the server's picture: fetched from its URL into the image cache and shown
		// (a picture of its size, not the placeholder)
		assertTrue(avatar.startsWith(AppTestSupport.server().getUrl() + "/files/"));
		Bitmap picture = BitmapFactory.decodeStream(new URL(avatar).openStream());
		ImageView head = (ImageView) home.findViewById(R.id.fragment_my_head_image);
		assertTrue(AppTestSupport.waitFor(() -> ImageFileUtils.getCachedFileSize(CommonUtils.md5(avatar)) > 0
				&& head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == picture.getWidth()
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == picture.getHeight()));
	}

	@Test
	public void anUnnamedProfileShowsNotCompleted() {
		Store.User me = MyTestSupport.newUser("");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragment_my_head_name) != null
				&& "未完善".equals(text(home, R.id.fragment_my_head_name))));
	}

	@Test
	public void showingTheTabAgainRereadsTheSavedProfile() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("李"));
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragment_my_head_name) != null
				&& "老李".equals(text(home, R.id.fragment_my_head_name))));
		// another screen saved an edited profile (as MyBaseInfoEditActivityV2 does)
		Product profile = UserPrefsHelper.getDetailInfo(home);
		profile.setBarcode("小李");
		UserPrefsHelper.saveUserInfo(home, profile);
		home.findViewById(R.id.main_tab_found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.main_tab_my).performClick();
		assertEquals("小李", text(home, R.id.fragment_my_head_name));
	}

	@Test
	public void theHeaderShowsWhatTheProfileEditorSaved() {
		Store.User me = MyTestSupport.newUser("李");
		me.info.put("location", "11,110100,110105");
		HomeActivityV2 home = openMyTab(me);
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragment_my_head_name) != null
				&& "老李".equals(text(home, R.id.fragment_my_head_name))));
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.fragmet_my_main_headlayout).performClick();
		Intent editIntent = shadowOf(home).getNextStartedActivity();
		MyBaseInfoEditActivityV2 edit = AppTestSupport.open(editIntent);
		((android.widget.EditText) edit.findViewById(R.id.personal_edittext_name)).setText("李老师");
		edit.findViewById(R.id.basic_editor_save).performClick();
		assertTrue(AppTestSupport.waitFor(edit::isFinishing));
		shadowOf(home).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("李老师", text(home, R.id.fragment_my_head_name));
	}

	@Test
	public void certifiedStatesShowAndOpenTheResultPages() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("李"));
		assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.fragment_my_head_name) != null
				&& "老李".equals(text(home, R.id.fragment_my_head_name))));
		// the saved profile says both certifications passed (2)
		Product profile = UserPrefsHelper.getDetailInfo(home);
		profile.setDepth(2);
		profile.setQuality(2);
		UserPrefsHelper.saveUserInfo(home, profile);
		home.findViewById(R.id.main_tab_found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.main_tab_my).performClick();
		assertEquals("已认证", text(home, R.id.owner_top_tv));
		assertEquals("已认证", text(home, R.id.car_answer_top_tv));
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.owner_ll).performClick();
		assertEquals(MyOwnerCertificateOKActivityV2.class.getName(), MyTestSupport.startedFrom(home));
		home.findViewById(R.id.car_answer_ll).performClick();
		assertEquals(MySellerCertificateOKActivityV2.class.getName(), MyTestSupport.startedFrom(home));
	}

	@Test
	public void clearingTheCacheAsksFirst() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("清理"));
		AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmeny_my_clear_data) != null);
		home.findViewById(R.id.fragmeny_my_clear_data).performClick();
		MyTestSupport.pressDialogButton("确定要清除吗", "确定");
		assertEquals("0\tK", text(home, R.id.clear_data_number));
	}

	@Test
	public void rowsOpenTheirScreens() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("老王"));
		AppTestSupport.waitFor(() -> home.findViewById(R.id.fragmet_my_main_save) != null);
		shadowOf(home).getNextStartedActivity(); // what the home screen itself started
		int[] rows = { R.id.fragmet_my_main_save, R.id.fragmeny_my_main_privacy_safety,
				R.id.fragmeny_my_main_about_me, R.id.fragmet_my_main_headlayout, R.id.car_answer_ll, R.id.owner_ll,
				R.id.fragment_my_main_layout_go_shopping, R.id.fragment_my_main_head_mycoin };
		Class<?>[] screens = { MySaveShowActivity.class, MyFragmentSettingSafetyActivity.class,
				MyFragmentSeetingAboutUsAcitivity.class, MyBaseInfoEditActivityV2.class,
				PerfectionProfileSaleActivityV2.class, BuyerOwnerCertificationActivity.class, ShowWebViewActivity.class,
				MySigninMoneyActivityV2.class };
		for (int i = 0; i < rows.length; i++) {
			while (shadowOf(home).getNextStartedActivity() != null) {
			}
			home.findViewById(rows[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
		}
	}

	@Test
	public void theShopGuideShowsUntilItIsDismissed() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("逛商城"));
		AppTestSupport.waitFor(() -> home.findViewById(R.id.ll_guide_shoppingmall) != null);
		View guide = home.findViewById(R.id.ll_guide_shoppingmall);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(UserPrefsHelper.isShoppingMallSeen(home));
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheLoginScreen() {
		HomeActivityV2 home = openMyTab(MyTestSupport.newUser("老赵"));
		AppTestSupport.waitFor(() -> home.findViewById(R.id.exit) != null);
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.exit).performClick();
		MyTestSupport.pressDialogButton("您确定要退出", "确定");
		assertFalse(LoginGuard.isLoggedIn(home));
		Intent next = com.sydenex.youche.AppTestSupport.nextStarted(3000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
