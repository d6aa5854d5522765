package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.ui.GuideActivity;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.WelComeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's back key and the guide's last page (the run from the launcher: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	@Test
	public void backOnTheSplashOpensNoFurtherScreen() {
		// The launcher's intent opens the splash as a start from the home screen would.
		Intent launch = StartTestSupport.context().getPackageManager()
				.getLaunchIntentForPackage(StartTestSupport.context().getPackageName());
		WelComeActivity splash = AppTestSupport.open(launch);
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// Runs the looper for 2.5 s. No screen may start, not even a late one.
		AppTestSupport.idleUntil(() -> false, 2500);
		assertNull(shadowOf(StartTestSupport.context()).getNextStartedActivity());
	}

	@Test
	public void theGuidesLastPageLeadsToTheLoginScreen() {
		GuideActivity guide = AppTestSupport.open(new Intent(StartTestSupport.context(), GuideActivity.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// Three pages. The button on the last one (index 2) opens the login screen and finishes
		// the guide.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		guide.findViewById(R.id.iv_one_open_guide_click).performClick();
		StartTestSupport.waitStarted(LoginActivity.class);
		assertTrue(guide.isFinishing());
	}
}
