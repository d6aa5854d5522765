package com.sydenex.youche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.message.MessageAddTrackRecordActivity;
import com.sydenex.youche.ui.message.MessageCheckTrackRecordActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A customer's track records (MessageCheckTrackRecordActivity from the friends list, adding one). */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordTest {

	private Store.User me;
	private Store.User customer;
	@Rule
	public final ChatTestSupport.Screens screens = new ChatTestSupport.Screens();

	@Before
	public void setUp() {
		me = ChatTestSupport.loggedIn("小王");
		customer = ChatTestSupport.newUser("客户老赵");
	}

	/**
	 * Texts of the records stored for this user about this customer, in store order. Empty when
	 * there are none. The store's monitor is held while its list is walked.
	 */
	private List<String> recordsOnServer() {
		List<String> texts = new ArrayList<String>();
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			for (Map<String, Object> t : store.tracks) {
				if (t.get("uid").equals(me.id) && t.get("fid").equals(customer.id)) {
					texts.add((String) t.get("tr"));
				}
			}
		}
		return texts;
	}

	@Test
	public void showsRecordsAndAddsOne() {
		Store store = AppTestSupport.server().getStore();
		synchronized (store) {
			Map<String, Object> old = new LinkedHashMap<String, Object>();
			old.put("id", me.id);
			old.put("uid", me.id);
			old.put("fid", customer.id);
			old.put("tr", "到店看了帕萨特");
			// The time is in seconds since the epoch, one day (86400 s) back.
			old.put("tt", System.currentTimeMillis() / 1000 - 86400);
			store.tracks.add(old);
		}
		// as the friends list's record button (TrackRecordClickListener) opens it
		MessageCheckTrackRecordActivity records = screens.open(MessageCheckTrackRecordActivity.class,
				new Intent(ChatTestSupport.context(), MessageCheckTrackRecordActivity.class).putExtra("friend_id", customer.id));
		ChatTestSupport.listRow(records, R.id.record_track_listview, "到店看了帕萨特");

		records.findViewById(R.id.record_add).performClick();
		// The add screen is opened for a result. That result is handed back below so the list can
		// show the new record.
		ShadowActivity.IntentForResult started = shadowOf(records).getNextStartedActivityForResult();
		assertEquals(MessageAddTrackRecordActivity.class.getName(), started.intent.getComponent().getClassName());
		MessageAddTrackRecordActivity add = screens.open(MessageAddTrackRecordActivity.class, started.intent);
		((EditText) add.findViewById(R.id.track_record_item_top_edittext)).setText("约了周六试驾");
		add.findViewById(R.id.track_record_complete).performClick();

		assertTrue(AppTestSupport.idleUntil(add::isFinishing, 5000));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(recordsOnServer().contains("约了周六试驾"));
		// The new record appears only after the add screen's result is delivered to the record
		// list.
		shadowOf(records).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ChatTestSupport.listRow(records, R.id.record_track_listview, "约了周六试驾");
	}

	@Test
	public void emptyRecordIsRefused() {
		MessageAddTrackRecordActivity add = screens.open(MessageAddTrackRecordActivity.class,
				new Intent(ChatTestSupport.context(), MessageAddTrackRecordActivity.class).putExtra("friend_id", customer.id));
		add.findViewById(R.id.track_record_complete).performClick();

		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		assertTrue(recordsOnServer().isEmpty());
	}
}
