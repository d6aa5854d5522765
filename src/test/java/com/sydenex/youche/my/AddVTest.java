package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageSeeAddressBookActivity;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.ui.my.MyFragmentAddVActivity;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Add V" (MyFragmentAddVActivity): the certification a user can apply for, by role and state. */
@RunWith(RobolectricTestRunner.class)
public class AddVTest {

	@After
	public void tearDown() {
		// Clears the logged-in user and server data after each test so tests don't see each
		// other's users.
		MyTestSupport.reset();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aBuyerIsOfferedOwnerCertificationAndComesBackWhenItIsSent() {
		// newUser gives a buyer unless role is set, as the seller test does.
		MyTestSupport.login(MyTestSupport.newUser("买家甲"));
		MyFragmentAddVActivity addV = MyTestSupport.open(MyFragmentAddVActivity.class);
		assertEquals(View.VISIBLE, addV.findViewById(R.id.add_v_buycar_ll).getVisibility());
		assertEquals(View.GONE, addV.findViewById(R.id.add_v_seller_ll).getVisibility());
		// With no owner certification on record the buyer sees "未认证".
		assertEquals("未认证", text(addV, R.id.add_v_buycar));

		addV.findViewById(R.id.add_v_buycar).performClick();
		Intent cert = shadowOf(addV).getNextStartedActivity();
		assertEquals(BuyerOwnerCertificationActivity.class.getName(), cert.getComponent().getClassName());
		// A RESULT_OK from the certification screen closes this screen with RESULT_OK too.
		shadowOf(addV).receiveResult(cert, Activity.RESULT_OK, new Intent());
		assertTrue(addV.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(addV).getResultCode());
	}

	@Test
	public void anOwnerCertificationUnderReviewIsNotSentTwice() {
		Store.User me = MyTestSupport.newUser("买家乙");
		// An ownerCert map, even an empty one, is enough to count as submitted and under review.
		me.ownerCert = new LinkedHashMap<String, String>();
		MyTestSupport.login(me);
		MyFragmentAddVActivity addV = MyTestSupport.open(MyFragmentAddVActivity.class);
		assertEquals("已认证", text(addV, R.id.add_v_buycar));
		addV.findViewById(R.id.add_v_buycar).performClick();
		assertEquals("您的车主认证正在审核中，请勿重复提交", ShadowToast.getTextOfLatestToast());
		// A second submission opens nothing; only the toast is shown.
		assertEquals(null, shadowOf(addV).getNextStartedActivity());
	}

	@Test
	public void aSellerUnderReviewIsToldToWait() {
		Store.User me = MyTestSupport.newUser("车商戊");
		me.role = "seller";
		MyTestSupport.login(me);
		MyFragmentAddVActivity addV = MyTestSupport.open(MyFragmentAddVActivity.class);
		assertEquals(View.VISIBLE, addV.findViewById(R.id.add_v_seller_ll).getVisibility());
		assertEquals(View.GONE, addV.findViewById(R.id.add_v_buycar_ll).getVisibility());
		addV.findViewById(R.id.add_v_seller).performClick();
		// A seller under review gets a prompt dialog, not a toast, and no screen is opened.
		assertNotNull(MyTestSupport.promptShowing("您的汽销顾问身份认证正在火速审核中"));
		assertEquals(null, shadowOf(addV).getNextStartedActivity());
	}

	@Test
	public void inviteFriendsOpensTheAddressBook() {
		MyTestSupport.login(MyTestSupport.newUser("邀请者"));
		MyFragmentAddVActivity addV = MyTestSupport.open(MyFragmentAddVActivity.class);
		addV.findViewById(R.id.add_v_friends).performClick();
		Intent book = shadowOf(addV).getNextStartedActivity();
		assertEquals(MessageSeeAddressBookActivity.class.getName(), book.getComponent().getClassName());
		// The address book is told it was opened from this screen through the "from" extra "addv".
		assertEquals("addv", book.getStringExtra("from"));
	}
}
