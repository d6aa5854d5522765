package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invite-code screen a new user reaches after registering (/user/invite/). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	/** The screen as RegistActivity opens it, for a logged-in new user. */
	private static LoginInviteCodeActivityV2 openFor(Store.User me) {
		// Logs in first so the submit runs for this user. The login's own started screens are then
		// dropped, so the assertions see only what the invite screen starts.
		StartTestSupport.login(me, "secret123");
		Intent intent = new Intent(StartTestSupport.context(), LoginInviteCodeActivityV2.class);
		// "from" = "new" is what registering passes.
		intent.putExtra("from", "new");
		LoginInviteCodeActivityV2 invite = AppTestSupport.open(intent);
		StartTestSupport.clearStarted();
		return invite;
	}

	/**
	 * Returns null until the reward popup shows, so waitFor keeps polling until the popup appears.
	 */
	private static String rewardSubtitle() {
		PopupWindow popup = shadowOf(StartTestSupport.context()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			return null;
		}
		return ((TextView) popup.getContentView().findViewById(R.id.sub_title)).getText().toString();
	}

	@Test
	public void aBadCodeIsRefused() {
		Store.User me = StartTestSupport.newUser("secret123");
		LoginInviteCodeActivityV2 invite = openFor(me);
		// Clears the login's toasts so the assertNull below reflects only the three-character
		// code.
		ShadowToast.reset();
		// fewer than four characters: the button does nothing
		StartTestSupport.type(invite, R.id.et_invite_number, "ZZZ");
		invite.findViewById(R.id.tv_invite_submit).performClick();
		// Runs the looper for 300 ms with no stop condition. This gives any request time to answer
		// before the test checks that nothing happened.
		AppTestSupport.idleUntil(() -> false, 300);
		assertNull(ShadowToast.getTextOfLatestToast());

		StartTestSupport.type(invite, R.id.et_invite_number, "ZZZZZZ");
		invite.findViewById(R.id.tv_invite_submit).performClick();
		// The server's message is shown as sent, leading space included.
		assertTrue(AppTestSupport.waitFor(() -> " 这个邀请码不存在，请重新填写～".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(me.invitedBy);
		assertFalse(invite.isFinishing());
		assertNull(shadowOf(StartTestSupport.context()).getNextStartedActivity());
	}

	@Test
	public void aGoodCodeShowsTheRewardAndReachesHome() {
		Store.User inviter = StartTestSupport.newUser("secret123");
		Store.User me = StartTestSupport.newUser("secret123");
		LoginInviteCodeActivityV2 invite = openFor(me);
		// The inviter's code, "S" plus its id in base 36, is one the server knows.
		StartTestSupport.type(invite, R.id.et_invite_number, inviter.inviteCode);
		invite.findViewById(R.id.tv_invite_submit).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "提交成功  您和您的好友均＋100文".equals(rewardSubtitle())));
		assertEquals(Long.valueOf(inviter.id), me.invitedBy);

		PopupWindow popup = shadowOf(StartTestSupport.context()).getLatestPopupWindow();
		// Tapping the popup's root leads home and finishes the invite screen.
		popup.getContentView().findViewById(R.id.reward_root).performClick();
		StartTestSupport.waitStarted(HomeActivityV2.class);
		assertTrue(invite.isFinishing());
	}
}
