package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.MyFragmentVistorActivity;
import com.sydenex.youche.ui.my.MyFragmentVistorCarScanActivity;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who visited me (MyFragmentVistorActivity, /mine/visitor) and the cars they viewed. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	@Test
	public void aVisitorIsListedAndOpensHisProfile() {
		Store.User me = MyTestSupport.newUser("被访者");
		Store.User visitor = MyTestSupport.newUser("来访老周");
		MyTestSupport.visit(me, visitor, null);
		MyTestSupport.login(me);
		MyFragmentVistorActivity visitors = MyTestSupport.open(MyFragmentVistorActivity.class);
		assertTrue(MyTestSupport.showsText(visitors, "来访老周"));
		assertEquals(View.GONE, visitors.findViewById(R.id.null_data_layout).getVisibility());

		ListView list = (ListView) visitors.findViewById(R.id.friendslist);
		int row = list.getHeaderViewsCount();
		View item = list.getAdapter().getView(row, null, list);
		// his sex as stored (1 男)
		assertEquals(R.drawable.profile_man, shadowOf(((ImageView) item.findViewById(R.id.friends_sexshow)).getDrawable()).getCreatedFromResId());
		list.performItemClick(item, row, row);
		Intent profile = shadowOf(visitors).getNextStartedActivity();
		assertEquals(PersonalInfoActivityV2.class.getName(), profile.getComponent().getClassName());
		assertEquals(visitor.id, profile.getLongExtra("userid", -1));
	}

	@Test
	public void aSecondTapOnTheFooterWhileThePageLoadsLoadsItOnce() {
		Store.User me = MyTestSupport.newUser("人气王");
		for (int i = 0; i < 11; i++) { // a page holds ten
			MyTestSupport.visit(me, MyTestSupport.newUser("访客" + i), null);
		}
		MyTestSupport.login(me);
		MyFragmentVistorActivity visitors = MyTestSupport.open(MyFragmentVistorActivity.class);
		ListView list = (ListView) visitors.findViewById(R.id.friendslist);
		java.util.function.IntSupplier rows = () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		assertTrue(AppTestSupport.waitFor(() -> rows.getAsInt() == 10));
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		footer.performClick();
		assertTrue(AppTestSupport.waitFor(() -> rows.getAsInt() > 10));
		AppTestSupport.idleUntil(() -> false, 500);
		assertEquals(11, rows.getAsInt());
	}

	@Test
	public void withoutVisitorsTheEmptyNoticeShows() {
		MyTestSupport.login(MyTestSupport.newUser("冷清"));
		MyFragmentVistorActivity visitors = MyTestSupport.open(MyFragmentVistorActivity.class);
		View empty = visitors.findViewById(R.id.null_data_layout);
		assertTrue(AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, visitors.findViewById(R.id.friendslist).getVisibility());
	}

	@Test
	public void theCarsAVisitorViewedAreListed() {
		Store.User me = MyTestSupport.newUser("车行主");
		Store.User visitor = MyTestSupport.newUser("看车人");
		Map<String, Object> car = new LinkedHashMap<String, Object>();
		car.put("cid", 77L);
		car.put("cn", "宝马 3系 2016款");
		car.put("cp", "");
		car.put("cpp", "25.8万");
		MyTestSupport.visit(me, visitor, car);
		MyTestSupport.login(me);
		Intent intent = new Intent(MyTestSupport.context(), MyFragmentVistorCarScanActivity.class).putExtra("friend_id", visitor.id);
		MyFragmentVistorCarScanActivity cars = AppTestSupport.open(intent);
		assertTrue(MyTestSupport.showsText(cars, "宝马 3系 2016款"));
		assertEquals(View.GONE, cars.findViewById(R.id.post_null_data).getVisibility());
		assertFalse(cars.isFinishing());
	}
}
