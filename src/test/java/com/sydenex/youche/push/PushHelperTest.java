package com.sydenex.youche.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application keeps the app's own start-up out of the test, so only PushHelper's
 * preferences are exercised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHelperTest {

	@Test
	public void bindingIsSavedAndReadBackAsUserThenChannel() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(PushHelper.isBound(context));
		// Unbound, the ids read back as two empty strings, not null.
		assertArrayEquals(new String[] { "", "" }, PushHelper.getBindIds(context));

		PushHelper.saveBindFlag(context, true);
		// The app id is stored but not returned: getBindIds gives user, then channel.
		PushHelper.saveBindIds(context, "app", "user1", "channel1");
		assertTrue(PushHelper.isBound(context));
		assertArrayEquals(new String[] { "user1", "channel1" }, PushHelper.getBindIds(context));

		PushHelper.saveBindFlag(context, false);
		assertFalse(PushHelper.isBound(context));
	}
}
