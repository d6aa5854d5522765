package com.sydenex.youche.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.databean.BeanGetFriends;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Users on the API stand-in, logged in the way the app logs in (server, preferences, IM). */
final class ChatTestSupport {

	/** Ids of our own, far from the ones the server gives out on registration. */
	private static final AtomicLong nextId = new AtomicLong(2000000000L + (System.nanoTime() % 1000000L) * 100);

	private ChatTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A user the server knows, with a name and a phone of his own. */
	static Store.User newUser(String name) {
		return AppTestSupport.newUser(nextId.incrementAndGet(), "139", name, "secret", "/p/");
	}

	/** The IM (EaseMob) id of a user: the md5 of his numeric id, as the app names chats. */
	static String eid(long userId) {
		return CommonUtils.md5(String.valueOf(userId));
	}

	/** A new user, logged in (see AppTestSupport.login). */
	static Store.User loggedIn(String name) {
		Store.User user = newUser(name);
		AppTestSupport.login(user);
		return user;
	}

	/** A new user, already a friend of me (see befriend). */
	static Store.User friendOf(Store.User me, String name) {
		Store.User friend = newUser(name);
		befriend(me, friend);
		return friend;
	}

	/** The intent of the friends list's chat button (ChatClickListener). */
	static Intent chatWith(Store.User with) {
		return new Intent(context(), ChatActivity.class).putExtra("from", "creation").putExtra("username", with.name())
				.putExtra("userid", with.id);
	}

	/** Both users friends on the server, the other one in the local friend table (group 1) and synced by the app (MessageUtil). */
	static void befriend(Store.User me, Store.User other) {
		AppTestSupport.befriend(me, other);
		FriendDao dao = new FriendDao(context());
		dao.saveFriend(friendRecord(other, 1, 1));
		BeanGetFriends sync = new BeanGetFriends(); // as the friends list sends it
		sync.setToken(UserPrefsHelper.getLastToken(context()));
		sync.setActionName("/user/friend");
		sync.setLast_time(UserPrefsHelper.getLastTime(context()));
		try {
			MessageUtil.UpDataFriend(AppTestSupport.sendRegix(sync), dao);
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
		dao.close();
	}

	/** The local friend row the app keeps for a user (FriendDao's field mapping). */
	static SearchCriteria friendRecord(Store.User user, int status, long group) {
		SearchCriteria friend = new SearchCriteria();
		friend.setMaxMileage(user.id);
		friend.setStartDate(user.id);
		friend.setBrand(user.name());
		friend.setModel(user.get("portrait"));
		friend.setRegion(eid(user.id));
		friend.setFilterType(status);
		friend.setMinMileage(group);
		friend.setRemark(CommonUtils.getCustomerTypeName(group));
		return friend;
	}

	/** The shown text view under root whose text is the given one, or null. */
	static View shownText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shownText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A to-do the server keeps for owner (type 1 friend request, 3 help to V) from the other user. */
	static Store.Task task(Store.User owner, int type, Store.User other, String message) {
		Store store = AppTestSupport.server().getStore();
		Store.Task t = new Store.Task();
		t.id = nextId.incrementAndGet();
		t.owner = owner.id;
		t.type = type;
		t.other = other.id;
		t.message = message;
		t.time = System.currentTimeMillis() / 1000;
		synchronized (store) {
			store.tasks.add(t);
		}
		return t;
	}

	/** The row (a child of the list) holding the shown text, waiting for it while replies come in. */
	static View listRow(android.app.Activity screen, int listId, String text) {
		View[] found = new View[1];
		AppTestSupport.idleUntil(() -> {
			android.widget.ListView list = (android.widget.ListView) screen.findViewById(listId);
			org.robolectric.Shadows.shadowOf(list).populateItems();
			found[0] = shownText(list, text);
			return found[0] != null;
		}, 5000);
		if (found[0] == null) {
			throw new AssertionError(text + " not listed in " + AppTestSupport.visibleTexts(screen));
		}
		View row = found[0];
		while (!(row.getParent() instanceof android.widget.ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** A text from the given IM user arrives (through the stand-in) for the logged-in user. */
	static com.easemob.chat.EMMessage receiveText(String fromEid, String text) {
		com.easemob.chat.EMMessage message = com.easemob.chat.EMMessage.createReceiveMessage(com.easemob.chat.EMMessage.Type.TXT);
		message.setFrom(fromEid);
		message.addBody(new com.easemob.chat.TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(message);
		return message;
	}

	/** Ends the IM session the test began (the stand-in's state lives on between tests). */
	static void logoutIm() {
		EMChatManager.getInstance().logout(null);
	}

	/** The screens a test opens; after the test, those still open end, and so does the test's IM session. */
	static final class Screens extends ExternalResource {
		private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

		<T extends Activity> T open(Class<T> type, Intent intent) {
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			opened.add(controller);
			return controller.get();
		}

		@Override
		protected void after() {
			for (ActivityController<? extends Activity> c : opened) {
				if (!c.get().isDestroyed()) {
					c.pause().stop().destroy();
				}
			}
			logoutIm();
		}
	}
}
