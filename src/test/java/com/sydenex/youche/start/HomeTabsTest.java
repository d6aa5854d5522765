package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.attention.AttentionMainFragment;
import com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2;
import com.sydenex.youche.ui.found.FoundFragment;
import com.sydenex.youche.ui.information.InformationMainFragment;
import com.sydenex.youche.ui.message.MessageFragment;
import com.sydenex.youche.ui.my.MyFragmentV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen's five tabs, as a guest and logged in, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	/**
	 * The guest path: the login screen's browse link starts the home screen without a login, and
	 * this opens that started screen.
	 */
	private static HomeActivityV2 openAsGuest() {
		LoginActivity login = StartTestSupport.openLogin();
		login.findViewById(R.id.tv_login_look).performClick();
		return AppTestSupport.open(StartTestSupport.waitStarted(HomeActivityV2.class));
	}

	@Test
	public void aGuestSeesTheCarMarketAndTheOtherTabsAskForALogin() {
		HomeActivityV2 home = openAsGuest();
		assertTrue(StartTestSupport.shown(home) instanceof FoundFragment);
		// Drops the home screen's own start so that each click below finds only the login intent
		// that its tab asks for.
		StartTestSupport.clearStarted();
		// Every tab except the car market is gated. The click starts the login screen with "in"
		// set, and the shown page stays FoundFragment.
		for (int tab : new int[] { R.id.main_tab_attention, R.id.main_tab_msg, R.id.main_tab_my, R.id.main_tab_wealth }) {
			home.findViewById(tab).performClick();
			Intent next = shadowOf(StartTestSupport.context()).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("in", false));
			assertTrue(StartTestSupport.shown(home) instanceof FoundFragment);
		}
	}

	@Test
	public void loggedInEachTabOpensItsPage() {
		HomeActivityV2 home = StartTestSupport.login(StartTestSupport.newUser("secret123"), "secret123");
		// a first login opens the 车圈 tab on its 关注 page
		assertTrue(StartTestSupport.shown(home) instanceof AttentionMainFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_sublayout).getVisibility());
		home.findViewById(R.id.activity_home_sub_wenda).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof WenDaMainFragmentV2);
		home.findViewById(R.id.main_tab_msg).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof MessageFragment);
		assertEquals(View.GONE, home.findViewById(R.id.activity_home_sublayout).getVisibility());
		home.findViewById(R.id.main_tab_my).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof MyFragmentV2);
		home.findViewById(R.id.main_tab_wealth).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof InformationMainFragment);
		home.findViewById(R.id.main_tab_found).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof FoundFragment);
		// Clicking 车圈 again returns to the sub-page last chosen there (问答 above), not to 关注.
		home.findViewById(R.id.main_tab_attention).performClick();
		assertTrue(StartTestSupport.shown(home) instanceof WenDaMainFragmentV2);
	}

	@Test
	public void backOnceWarnsBackTwiceLeaves() {
		HomeActivityV2 home = openAsGuest();
		// The same down event is sent twice. The first press only warns, and the second finishes
		// the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
