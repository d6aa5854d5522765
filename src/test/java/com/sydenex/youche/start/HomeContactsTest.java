package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.util.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen asks once per user before it uploads the address book (/mine/contacts). */
@RunWith(RobolectricTestRunner.class)
public class HomeContactsTest {

	private static final String ASK = "选车顾问将访问您的通讯录";

	@Before
	public void setUp() {
		StartTestSupport.reset();
		// Numbers written with spaces and dashes; the upload must send digits only (13800138000,
		// 13900210000).
		AppTestSupport.PhoneContacts.rows = new Object[][] { { "老张", "138 0013 8000" }, { "老李", "139-0021-0000" } };
		// Serves these rows under ContactsContract.AUTHORITY, where the home screen queries the
		// address book.
		Robolectric.setupContentProvider(AppTestSupport.PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
		// Empties the rows so no contacts carry into the next test.
		AppTestSupport.PhoneContacts.rows = new Object[0][];
	}

	@Test
	public void agreeingUploadsTheAddressBook() {
		Store.User me = StartTestSupport.newUser("secret123");
		HomeActivityV2 home = StartTestSupport.login(me, "secret123");
		Dialog ask = StartTestSupport.waitDialog(ASK);
		assertNotNull(ask);
		ask.findViewById(R.id.tv_dialog_confirm).performClick();

		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("13800138000", "老张");
		expected.put("13900210000", "老李");
		// The upload runs after the dialog closes, so poll up to 5 s until the server holds both
		// contacts.
		AppTestSupport.idleUntil(() -> expected.equals(contacts(me)), 5000);
		assertEquals(expected, contacts(me));
		// Agreeing leaves the count at 2, declining at 1 (see the next test).
		assertEquals(2, AppPrefs.getUpContactCount(home));
	}

	@Test
	public void decliningIsRememberedAndNothingIsUploaded() {
		Store.User me = StartTestSupport.newUser("secret123");
		HomeActivityV2 home = StartTestSupport.login(me, "secret123");
		Dialog ask = StartTestSupport.waitDialog(ASK);
		ask.findViewById(R.id.tv_dialog_cancel).performClick();
		AppTestSupport.idleUntil(() -> AppPrefs.getUpContactCount(home) == 1, 5000);
		assertEquals(1, AppPrefs.getUpContactCount(home));

		// the app started again: it does not ask again
		ask.dismiss();
		// Clears the in-memory marker of who was asked, so only the stored answer can stop a
		// second ask, as after a restart.
		ApplicationController.contactsAskedUserId = "";
		AppTestSupport.open(new Intent(home, HomeActivityV2.class));
		assertNull(StartTestSupport.waitDialog(ASK));
		// Idles half a second so that any late upload would have reached the server before
		// checking that none did.
		AppTestSupport.idleUntil(() -> false, 500);
		assertEquals(0, contacts(me).size());
	}

	private static Map<String, String> contacts(Store.User me) {
		Store store = StartTestSupport.server().getStore();
		// Copies under the store's lock so the read does not race the server writing contacts.
		synchronized (store) {
			return new LinkedHashMap<String, String>(me.contacts);
		}
	}
}
