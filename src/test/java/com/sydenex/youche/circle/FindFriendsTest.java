package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.ui.autocircle.seek.SeekActivity;
import com.sydenex.youche.ui.autocircle.seek.SeekNewFriendsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding new friends: the search screen (SeekActivity with SeekNewFriendsFragment) and its results (SeekNewFriendsResult). */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

	@After
	public void tearDown() {
		CircleTestSupport.reset();
	}

	/**
	 * Waits up to 3 s for the next started intent; a null intent means nothing was started.
	 */
	private static SeekNewFriendsResult buildResult() {
		Intent intent = AppTestSupport.nextStarted(3000);
		assertNotNull("the results open", intent);
		assertEquals(SeekNewFriendsResult.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SeekNewFriendsResult.class, intent).setup().get();
	}

	/** The ids of the users the result list shows. */
	private static List<Long> userIds(ListView list) {
		List<Long> ids = new ArrayList<Long>();
		// Header and footer rows are left out of the count, and positions are offset past the
		// header.
		int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		for (int i = 0; i < rows; i++) {
			Object item = list.getItemAtPosition(list.getHeaderViewsCount() + i);
			ids.add(((com.sydenex.youche.model.Listing) item).getId());
		}
		return ids;
	}

	@Test
	public void searchingANameListsTheMatchingUsers() throws Exception {
		// The digits from position 6 of a fresh phone (e.g. "45601" from 13612345601) make the
		// name unique among users made by other tests.
		String tag = CircleTestSupport.newPhone().substring(6);
		String other = CircleTestSupport.newPhone();
		long wanted = CircleTestSupport.register(other, "车友小王" + tag);
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "找朋友的人");

		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		((EditText) seek.findViewById(R.id.seek_case)).setText("小王" + tag);
		seek.findViewById(R.id.seek_start).performClick();
		SeekNewFriendsResult result = buildResult();
		ListView list = (ListView) result.findViewById(R.id.mylistview_friends);
		// Exactly one row is expected, which relies on the tag.
		assertTrue(AppTestSupport.idleUntil(() -> userIds(list).size() == 1, 5000));
		assertEquals(wanted, (long) userIds(list).get(0));
		assertTrue(AppTestSupport.visibleTexts(result).contains("新朋友—小王" + tag));
	}

	@Test
	public void aNameFoundNowhereSaysSoForTheWholeCountry() throws Exception {
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "找朋友的人");
		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		((EditText) seek.findViewById(R.id.seek_case)).setText("查无此人");
		seek.findViewById(R.id.seek_start).performClick();
		SeekNewFriendsResult result = buildResult();
		assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(result).contains("全国范围内没有找到车友"), 5000));
	}

	@Test
	public void myCarListsTheDriversOfTheSameCar() throws Exception {
		String driver = CircleTestSupport.newPhone();
		long owner = CircleTestSupport.register(driver, "朗逸车主");
		CircleTestSupport.editProfile(driver, "my_car=" + CAR);
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "找朋友的人");
		// The searcher must be a certified owner of the same car. The certificate is posted,
		// approved, then saved locally by the profile refresh.
		AppTestSupport.post(CircleTestSupport.url() + "/user/cert/owner", "token=tok" + me + "&my_car=" + CAR);
		AppTestSupport.server().review(myId, "owner", true);
		CircleTestSupport.refreshProfile(me);

		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		seek.findViewById(R.id.my_car_have_message).performClick();
		SeekNewFriendsResult result = buildResult();
		ListView list = (ListView) result.findViewById(R.id.mylistview_friends);
		assertTrue(AppTestSupport.idleUntil(() -> userIds(list).contains(owner), 5000));
	}

	private static final String CAR = "401"; // 朗逸

	@Test
	public void aRecommendedBrandListsItsDrivers() throws Exception {
		String driver = CircleTestSupport.newPhone();
		long owner = CircleTestSupport.register(driver, "宝马车主");
		CircleTestSupport.editProfile(driver, "my_car=203");
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "找朋友的人");

		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		ViewGroup brands = (ViewGroup) seek.findViewById(R.id.seller_brand_list);
		assertTrue("recommended brands shown", AppTestSupport.idleUntil(() -> brands.getChildCount() > 0, 5000));
		String bmw = "宝马";
		View bmwIcon = null; // the icon that opens the brand's drivers
		// Clicks the icons one by one until an icon starts a page for 宝马. Every non-matching icon
		// costs up to 500 ms.
		for (int r = 0; r < brands.getChildCount() && bmwIcon == null; r++) {
			ViewGroup row = (ViewGroup) brands.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				View icon = row.getChildAt(i).findViewById(R.id.imgview_cm_gv_item_manufacturers);
				icon.performClick();
				Intent started = AppTestSupport.nextStarted(500);
				if (started != null && bmw.equals(started.getStringExtra("showname"))) {
					bmwIcon = icon;
					break;
				}
			}
		}
		assertNotNull("the brand is offered", bmwIcon);
		// The probing click already used up its intent, so the icon is clicked again for
		// buildResult.
		bmwIcon.performClick();
		SeekNewFriendsResult result = buildResult();
		ListView list = (ListView) result.findViewById(R.id.mylistview_friends);
		assertTrue(AppTestSupport.idleUntil(() -> userIds(list).contains(owner), 5000));
		assertTrue(AppTestSupport.visibleTexts(result).contains("新朋友—宝马"));
	}

	@Test
	public void aBrandChosenUnderMoreBrandsListsItsDrivers() throws Exception {
		String driver = CircleTestSupport.newPhone();
		long owner = CircleTestSupport.register(driver, "本田车主");
		CircleTestSupport.editProfile(driver, "my_car=602");
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "找朋友的人");

		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		seek.findViewById(R.id.main_seller_more_brand).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult more = org.robolectric.Shadows.shadowOf(seek)
				.getNextStartedActivityForResult();
		assertEquals(com.sydenex.youche.activity.ChooseCarBrandActivity.class.getName(), more.intent.getComponent().getClassName());
		assertEquals("seek", more.intent.getStringExtra("from"));
		// The result below is handed to this request.
		assertEquals(2003, more.requestCode);
		// The brand name is taken from the app's data, so brand "5" must exist there.
		String honda = com.sydenex.youche.util.RegionBrandData.getBrand(seek, "5").getBrandName();
		org.robolectric.Shadows.shadowOf(seek).receiveResult(more.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("carId", "5").putExtra("carName", honda));
		SeekNewFriendsResult result = buildResult();
		ListView list = (ListView) result.findViewById(R.id.mylistview_friends);
		assertTrue(AppTestSupport.idleUntil(() -> userIds(list).contains(owner), 5000));
		assertTrue(AppTestSupport.visibleTexts(result).contains("新朋友—" + honda));
	}
}
