package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.shard.QQSharedActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A question shared to QQ from its page (QQSharedActivity), and the report of the share (/msg/qa/share). */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

	/**
	 * Static state is put back after each test: CircleTestSupport.reset() and counter to 0, so the
	 * next test in the same JVM does not start from this one's values.
	 */
	@After
	public void tearDown() {
		CircleTestSupport.reset();
		ApplicationController.counter = 0;
	}

	@Test
	public void aQuestionSharedToQqIsReported() throws Exception {
		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		long questionId = CircleTestSupport.ask(asker, "分享到QQ的问题");
		long me = CircleTestSupport.signIn(CircleTestSupport.newPhone(), "分享者");

		// A bare activity only to call GotoDynamincParticulars from. That call goes through
		// /share/2.0/qa/{id} before it starts the page, hence the 3 s wait for the started intent.
		Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
		new AutoCircleUtil(starter).GotoDynamincParticulars(0, questionId);
		Intent open = AppTestSupport.nextStarted(3000);
		AnswerParticularsActivtiyV2 page = Robolectric.buildActivity(AnswerParticularsActivtiyV2.class, open).setup().get();
		page.findViewById(R.id.share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pop_option3).performClick(); // QQ
		Intent intent = AppTestSupport.nextStarted(2000);
		assertNotNull(intent);
		assertEquals(QQSharedActivity.class.getName(), intent.getComponent().getClassName());
		QQSharedActivity qq = Robolectric.buildActivity(QQSharedActivity.class, intent).setup().get();

		// the screen looks for QQ's answer every 2 s
		for (int i = 0; i < 3 && !qq.isFinishing(); i++) {
			// At most three 2 s rounds (6 s of looper time). The loop ends early once the screen
			// has finished.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			AppTestSupport.idleUntil(qq::isFinishing, 1000);
		}
		assertTrue("done", qq.isFinishing());
		Store store = CircleTestSupport.store();
		synchronized (store) {
			// The store is read under its own lock. The share made above is the newest, so it is
			// the last entry.
			Map<String, Object> last = store.shares.get(store.shares.size() - 1);
			// last.get returns Object, so this compares a boxed Long. It passes only if the store
			// keeps msg_id as a Long, not an Integer or a String.
			assertEquals(questionId, last.get("msg_id"));
			assertEquals(me, last.get("_uid"));
			assertEquals("qq", last.get("share_to"));
		}
	}
}
