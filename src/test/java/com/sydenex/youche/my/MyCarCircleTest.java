package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.MyCarCircleShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My own posts (MyCarCircleShowActivity, opened with mycarcircle_type 0). */
@RunWith(RobolectricTestRunner.class)
public class MyCarCircleTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	@Test
	public void showsMyOwnPostsOnly() {
		Store.User me = MyTestSupport.newUser("发帖人");
		Store.User other = MyTestSupport.newUser("别人");
		MyTestSupport.newPost(me, "我的新车提回来了");
		MyTestSupport.newPost(other, "别人的帖子不该出现");
		MyTestSupport.login(me);
		// Extra "mycarcircle_type" 0 opens the page in its own-posts mode. The title check and the
		// missing post of the other user both depend on that mode.
		Intent intent = new Intent(MyTestSupport.context(), MyCarCircleShowActivity.class).putExtra("mycarcircle_type", 0);
		MyCarCircleShowActivity page = AppTestSupport.open(intent);
		assertEquals("我的车圈", ((TextView) page.findViewById(R.id.my_save_show)).getText().toString());
		assertTrue(MyTestSupport.showsText(page, "我的新车提回来了"));
		// This check does not wait, so it only means something because showsText has already
		// waited for the list to load.
		assertFalse(AppTestSupport.visibleTexts(page).contains("别人的帖子不该出现"));
	}
}
