package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.ApiServer;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.view.dialog.CommentActionPopup;
import com.sydenex.youche.view.dialog.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The long-press menu of a question (favour) and the share chooser (invite code), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerPopupsTest {

	@Test
	public void aQuestionIsFavouredFromItsMenu() throws Exception {
		ApiServer server = AppTestSupport.server();
		WidgetsTestSupport.signIn("13900000021");
		// The first user posts a question, so that the store holds a post to favour.
		AppTestSupport.get(server.getUrl() + "/msg/qa?token=tok13900000021&content=" + java.net.URLEncoder.encode("这车怎么样", "UTF-8"));
		long me = WidgetsTestSupport.signIn("13900000022");
		long postId = 0;
		// postId ends as the last post the loop visits.
		for (Store.Post p : server.getStore().posts.values()) {
			postId = p.id;
		}

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CommentActionPopup menu = new CommentActionPopup(a);
		// The author id differs from the signed-in user, so the menu's button reads 收藏.
		menu.showMenu(0, 0, "这车怎么样", postId, me + 1000, 0, 0, 0, null, false);
		menu.showAtLocation(a.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
		assertEquals("收藏", ((TextView) menu.getContentView().findViewById(R.id.deleteBtn)).getText().toString());
		menu.getContentView().findViewById(R.id.deleteBtn).performClick();

		final long id = postId;
		// The favour is sent in the background; this waits until the server records it for me.
		assertTrue(AppTestSupport.idleUntil(() -> server.getStore().users.get(me).favors.contains(id), 10000));
	}

	@Test
	public void shareChooserShowsTheInviteCode() throws Exception {
		ApiServer server = AppTestSupport.server();
		long me = WidgetsTestSupport.signIn("13900000031");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SharePopupWindow share = new SharePopupWindow(a, 0);
		final TextView code = (TextView) share.getContentView().findViewById(R.id.tv_share_code_view);
		// The invite code is fetched in the background, so the view starts out empty.
		assertTrue(AppTestSupport.idleUntil(() -> code.getText().length() > 0, 10000));
		assertEquals(server.getStore().users.get(me).inviteCode, code.getText().toString());

		// the icon showing WeChat friends shares there
		com.sydenex.youche.manger.ApplicationController.setWxApi(null); // built anew for this test's app
		share.prepareInviteShare();
		java.util.ArrayList<android.view.View> wx = new java.util.ArrayList<android.view.View>();
		// The WeChat friends icon is found by its content description, 微信好友.
		share.getContentView().findViewsWithText(wx, "微信好友", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		wx.get(0).performClick();
		// The share starts WXEntryActivity; nextStarted waits up to 2 s for it.
		assertEquals("com.sydenex.youche.ui.wxapi.WXEntryActivity", AppTestSupport.nextStarted(2000).getComponent().getClassName());
	}

	@Test
	public void aFriendIsMovedThenDeletedFromTheRowMenu() throws Exception {
		ApiServer server = AppTestSupport.server();
		long other = WidgetsTestSupport.signIn("13900000041");
		long me = WidgetsTestSupport.signIn("13900000042");
		// The friendship is stored on both sides, one entry in each user's friends.
		Store.Friend f = new Store.Friend();
		f.fid = other;
		server.getStore().users.get(me).friends.put(other, f);
		Store.Friend back = new Store.Friend();
		back.fid = me;
		server.getStore().users.get(other).friends.put(me, back);

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final java.util.List<String> events = new java.util.ArrayList<String>();
		com.sydenex.youche.view.dialog.FriendActionPopupWindow menu = new com.sydenex.youche.view.dialog.FriendActionPopupWindow(a,
				new com.sydenex.youche.view.dialog.FriendActionListener() {
					public void onFriendDeleted(int position, int groupPosition) {
						events.add("deleted " + position + "/" + groupPosition);
					}

					public void onFriendUpdated(long groupId, int position, int groupPosition) {
						events.add("group " + groupId);
					}
				});
		// The last two arguments come back to the listener as position and groupPosition, as
		// "deleted 4/1" shows.
		menu.showMenu(2, 1, other, 0, 4, 1);
		TextView move = (TextView) menu.getContentView().findViewById(R.id.friend_action_move);
		assertEquals("移到我的客户", move.getText().toString());
		move.performClick();
		assertTrue(AppTestSupport.idleUntil(() -> events.contains("group 3"), 10000));
		// The move to group 3 is saved on the server, not only reported to the listener.
		assertEquals(3, server.getStore().users.get(me).friends.get(other).group);

		menu.showMenu(2, 2, other, 0, 4, 1);
		menu.getContentView().findViewById(R.id.friend_action_delete).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> events.contains("deleted 4/1"), 10000));
		// Deleting keeps the friend entry on the server and sets its status to 1.
		assertEquals(1, server.getStore().users.get(me).friends.get(other).status);
	}
}
