package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.PrivacySettingActivity;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Who may see one's contact details (PrivacySettingActivity, /user/contact), from one's profile page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/**
	 * Reads a row's text colour. The marked option is drawn in MessageColor, so the tests compare
	 * colours rather than a checked state.
	 */
	private static int colour(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void choosingFriendsOnlyIsSavedOnTheServerAndInTheProfile() {
		Store.User me = MyTestSupport.newUser("隐私甲");
		MyTestSupport.login(me);
		PersonalInfoActivityV2 profile = MyTestSupport.open(PersonalInfoActivityV2.class);
		profile.findViewById(R.id.other_privacy_setting).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(PrivacySettingActivity.class.getName(), intent.getComponent().getClassName());
		PrivacySettingActivity privacy = AppTestSupport.open(intent);
		int selected = privacy.getResources().getColor(R.color.MessageColor);
		// the saved setting (2: everyone) is the one marked
		assertEquals(selected, colour(privacy, R.id.all_people_visible));

		privacy.findViewById(R.id.friends_people_visible).performClick();
		assertEquals(selected, colour(privacy, R.id.friends_people_visible));
		privacy.findViewById(R.id.privacy_setting_save).performClick();
		assertTrue(AppTestSupport.waitFor(privacy::isFinishing));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// 1 is the stored value for friends only; 2, everyone, is what a new user starts with (see
		// the second test).
		assertEquals(1, me.contact);
		assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());

		// The result is passed back to the profile here, since nothing delivers it by itself. The
		// profile then writes the new state into its cached detail info.
		shadowOf(profile).receiveResult(intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
		assertEquals(1, UserPrefsHelper.getDetailInfo(profile).getPrivacyState());
		// opened again, it marks the new setting
		PrivacySettingActivity again = MyTestSupport.open(PrivacySettingActivity.class);
		assertEquals(selected, colour(again, R.id.friends_people_visible));
	}

	@Test
	public void leavingWithoutSavingChangesNothing() {
		Store.User me = MyTestSupport.newUser("隐私乙");
		MyTestSupport.login(me);
		PrivacySettingActivity privacy = MyTestSupport.open(PrivacySettingActivity.class);
		// Tapping an option only marks it. Without save, going back must leave the server value at
		// 2 and return RESULT_CANCELED.
		privacy.findViewById(R.id.myselef_visible).performClick();
		privacy.findViewById(R.id.privacy_back).performClick();
		assertTrue(privacy.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
		assertEquals(2, me.contact);
	}
}
