package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.attention.AttentionRelevantAnswerActivity;
import com.sydenex.youche.ui.my.MyFragmentVistorActivity;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.widgets.CarBrandPickerTest;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The attention tab (AttentionMainFragment on the home screen's car-circle tab), for a buyer and for a seller. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTabTest {

	private ActivityController<HomeActivityV2> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.pause().stop().destroy();
		}
		CircleTestSupport.reset();
		EMChatManager.getInstance().logout(null);
	}

	private HomeActivityV2 openAttention() {
		home = Robolectric.buildActivity(HomeActivityV2.class, new Intent()).setup();
		HomeActivityV2 activity = home.get();
		activity.findViewById(R.id.main_tab_attention).performClick();
		activity.findViewById(R.id.activity_home_sub_attention).performClick();
		AppTestSupport.idleUntil(() -> false, 200);
		return activity;
	}

	@Test
	public void buyerSeesHisFollowedCarAndItsRelatedAnswers() throws Exception {
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "买家");
		// four followed cars: the first three are shown
		CircleTestSupport.editProfile(me, "love_car=601,602,502,501");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "车主");
		long about = CircleTestSupport.askAbout(other, "雅阁的保养贵吗", "601", "5");
		CircleTestSupport.askAbout(other, "卡罗拉的油耗", "501", "");

		HomeActivityV2 activity = openAttention();
		TextView car = (TextView) activity.findViewById(R.id.buyer_attention_car_name);
		assertNotNull("the buyer's page is shown", car);
		assertEquals("雅阁", car.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buyer_add_frame).getVisibility());

		activity.findViewById(R.id.buyer_about_answer_iv).performClick();
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(AttentionRelevantAnswerActivity.class.getName(), intent.getComponent().getClassName());
		AttentionRelevantAnswerActivity related = Robolectric.buildActivity(AttentionRelevantAnswerActivity.class, intent).setup().get();
		assertEquals("凯美瑞", ((TextView) related.findViewById(R.id.relevant_three_car_tv)).getText().toString());
		ListView list = (ListView) related.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> QaListTest.rows(list) > 0, 5000));
		assertEquals(java.util.Arrays.asList(about), QaListTest.ids(list));
	}

	@Test
	public void buyerChangesHisFollowedCars() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "买家");
		CircleTestSupport.editProfile(me, "love_car=601");
		HomeActivityV2 activity = openAttention();
		activity.findViewById(R.id.buyer_bianji_iv).performClick();
		Intent edit = AppTestSupport.nextStarted(2000);
		ChooseCarBrandActivity picker = Robolectric.buildActivity(ChooseCarBrandActivity.class, edit).setup().get();
		ListView brands = (ListView) picker.findViewById(R.id.brands_list_listview);
		int honda = CarBrandPickerTest.positionOf(brands, "本田");
		brands.performItemClick(null, honda, honda);
		ListView models = (ListView) picker.findViewById(R.id.cars_list_listview);
		assertTrue(AppTestSupport.idleUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2, 10000));
		models.performItemClick(null, 1, 1); // 思域
		picker.findViewById(R.id.tv_clear_brand).performClick();
		shadowOf(activity).receiveResult(edit, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.buyer_car_two_fl).getVisibility() == View.VISIBLE, 5000));
		assertEquals("601,602", CircleTestSupport.user(myId).get("love_car"));
	}

	@Test
	public void buyerWithoutCarsIsOfferedToAddOne() throws Exception {
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "买家");
		HomeActivityV2 activity = openAttention();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buyer_add_frame).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buyer_attention_car_name).getVisibility());
		// the group-chat and car buttons below stay shown; with no car they open nothing
		activity.findViewById(R.id.buyer_select_friend_iv).performClick();
		activity.findViewById(R.id.buyer_car_introduce_iv).performClick();
		assertNull(AppTestSupport.nextStarted(500));
	}

	@Test
	public void buyerJoinsHisCarsGroupChat() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "买家");
		CircleTestSupport.editProfile(me, "love_car=601");
		String eid = CommonUtils.md5(String.valueOf(myId));
		EMChatManager.getInstance().login(eid, eid, new com.easemob.EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});

		HomeActivityV2 activity = openAttention();
		String groupId = UserPrefsHelper.getDetailInfo(activity).getCarList().get(0).getGroupId();
		activity.findViewById(R.id.buyer_select_friend_iv).performClick();
		Intent intent = AppTestSupport.nextStarted(5000);
		assertNotNull("the group chat opens", intent);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("chatType", 0));
		assertEquals("雅阁", intent.getStringExtra("username"));
		assertTrue(intent.getBooleanExtra("new add group", false));
		Store store = CircleTestSupport.store();
		synchronized (store) {
			Set<Long> members = store.groups.get(groupId);
			assertTrue("a member on the server", members != null && members.contains(myId));
		}
		assertTrue("a member in the IM", EMGroupManager.getInstance().getAllGroups().stream()
				.anyMatch(g -> g.getGroupId().equals(groupId)));
	}

	@Test
	public void sellerSeesNewVisitorsHintAndHisVisitorsAndShopPage() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "卖家");
		CircleTestSupport.user(myId).role = "seller";
		CircleTestSupport.editProfile(me, "my_car=402");
		CircleTestSupport.logIn(me); // the login reply names his car (car_id)
		Store store = CircleTestSupport.store();
		synchronized (store) {
			java.util.Map<String, Object> visit = new java.util.LinkedHashMap<String, Object>();
			visit.put("_owner", myId);
			visit.put("vt", System.currentTimeMillis() / 1000 - 60);
			store.visits.add(visit);
		}

		HomeActivityV2 activity = openAttention();
		assertNotNull("the seller's page is shown", activity.findViewById(R.id.seller_my_vistor));
		assertTrue("new visitors today", AppTestSupport.idleUntil(
				() -> activity.findViewById(R.id.seller_weichehang_weibaijia).getVisibility() == View.VISIBLE, 5000));

		activity.findViewById(R.id.seller_my_vistor).performClick();
		assertEquals(MyFragmentVistorActivity.class.getName(), AppTestSupport.nextStarted(2000).getComponent().getClassName());
		activity.findViewById(R.id.seller_weichehang).performClick();
		Intent shop = AppTestSupport.nextStarted(2000);
		assertEquals(ShowWebViewActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getStringExtra("url"), shop.getStringExtra("url").contains("car_id=402"));
	}

	@Test
	public void sellersRelatedAnswersAreThoseAboutHisBrand() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "卖家");
		CircleTestSupport.user(myId).role = "seller";
		CircleTestSupport.editProfile(me, "brand=3");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "车主");
		long about = CircleTestSupport.askAbout(other, "宝马X5值得买吗", "203", "3");
		CircleTestSupport.askAbout(other, "思域怎么样", "602", "5");

		HomeActivityV2 activity = openAttention();
		activity.findViewById(R.id.seller_about_answer_iv).performClick();
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(AttentionRelevantAnswerActivity.class.getName(), intent.getComponent().getClassName());
		AttentionRelevantAnswerActivity related = Robolectric.buildActivity(AttentionRelevantAnswerActivity.class, intent).setup().get();
		ListView list = (ListView) related.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> QaListTest.rows(list) > 0, 5000));
		assertEquals(java.util.Arrays.asList(about), QaListTest.ids(list));
	}
}
