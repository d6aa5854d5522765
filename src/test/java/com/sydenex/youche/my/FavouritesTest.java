package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.MySaveShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourite posts (MySaveShowActivity, opened from the "my" tab with mysave_type 0). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	@Test
	public void showsThePostsIFavouredOnly() {
		Store.User me = MyTestSupport.newUser("收藏者");
		Store.User author = MyTestSupport.newUser("作者");
		Store.Post kept = MyTestSupport.newPost(author, "哪款车省油又好开");
		Store.Post other = MyTestSupport.newPost(author, "周末去哪里自驾");
		// Only one of the author's two posts is a favourite.
		me.favors.add(kept.id);
		MyTestSupport.login(me);
		// mysave_type 0 opens the favourites list.
		Intent intent = new Intent(MyTestSupport.context(), MySaveShowActivity.class).putExtra("mysave_type", 0);
		MySaveShowActivity page = AppTestSupport.open(intent);
		assertEquals("我的收藏", ((TextView) page.findViewById(R.id.my_save_show)).getText().toString());
		assertTrue(MyTestSupport.showsText(page, "哪款车省油又好开"));
		// The post that was not favourited is not shown.
		assertFalse(AppTestSupport.visibleTexts(page).contains(other.content));
	}
}
