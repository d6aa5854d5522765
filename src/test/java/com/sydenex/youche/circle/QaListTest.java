package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.ui.autocircle.seek.AutonymSeekDetailsActivity;
import com.sydenex.youche.ui.autocircle.seek.SeekActivity;
import com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2;
import com.sydenex.youche.ui.my.MyCarCircleShowActivity;
import com.sydenex.youche.ui.my.MySaveShowActivity;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Q&A list (AnswerFragmentV2) in its host WenDaMainFragmentV2 on the home screen's car-circle tab. */
@RunWith(RobolectricTestRunner.class)
public class QaListTest {

	private ActivityController<HomeActivityV2> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.pause().stop().destroy();
		}
		CircleTestSupport.reset();
	}

	private HomeActivityV2 openQaTab() {
		home = Robolectric.buildActivity(HomeActivityV2.class, new Intent()).setup();
		HomeActivityV2 activity = home.get();
		activity.findViewById(R.id.main_tab_attention).performClick();
		AppTestSupport.idleUntil(() -> WenDaMainFragmentV2.daMainFragment != null
				&& WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2 != null, 3000);
		assertNotNull("the Q&A list is shown", WenDaMainFragmentV2.daMainFragment);
		return activity;
	}

	private static ListView list() {
		return WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2.getListview();
	}

	/** Question rows in the list: the list view also has a header and a footer. */
	private static int rows() {
		return rows(list());
	}

	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The ids of the questions the list shows, in order. */
	static List<Long> ids(ListView l) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < rows(l); i++) {
			ids.add(((AnswerV2DTO) l.getItemAtPosition(l.getHeaderViewsCount() + i)).getId());
		}
		return ids;
	}

	/** The row the list's adapter builds for the question at this position. */
	static View row(ListView l, int position) {
		return l.getAdapter().getView(l.getHeaderViewsCount() + position, null, l);
	}

	@Test
	public void qaTabListsQuestionsNewestFirstAndOpensOne() throws Exception {
		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		CircleTestSupport.ask(asker, "旧问题：机油多久换一次");
		long newest = CircleTestSupport.ask(asker, "新问题：雅阁油耗高吗");
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "读者");

		HomeActivityV2 activity = openQaTab();
		assertTrue("questions loaded", AppTestSupport.idleUntil(() -> rows() >= 2, 5000));
		AnswerV2DTO first = (AnswerV2DTO) list().getItemAtPosition(list().getHeaderViewsCount());
		assertEquals(newest, first.getId());
		assertTrue(AppTestSupport.visibleTexts(activity).toString(), AppTestSupport.visibleTexts(activity).contains("新问题：雅阁油耗高吗"));
	}

	@Test
	public void aRowOpensTheQuestionAndItsDeletionThereRemovesTheRow() throws Exception {
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "提问者");
		long id = CircleTestSupport.ask(me, "这条会被删掉");

		HomeActivityV2 activity = openQaTab();
		assertTrue(AppTestSupport.idleUntil(() -> ids(list()).contains(id), 5000));
		int position = ids(list()).indexOf(id);
		row(list(), position).findViewById(R.id.subject_list_info_context).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AnswerParticularsActivtiyV2.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(id, ((AnswerV2DTO) started.intent.getSerializableExtra("caranswer")).getId());

		AnswerParticularsActivtiyV2 page = Robolectric.buildActivity(AnswerParticularsActivtiyV2.class, started.intent).setup().get();
		page.findViewById(R.id.car_anser_particularv2_toplayout).findViewById(R.id.autocircle_follow_delete).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
		assertTrue(AppTestSupport.idleUntil(page::isFinishing, 5000));
		shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		AppTestSupport.idleUntil(() -> false, 100);
		assertFalse("the row is gone", ids(list()).contains(id));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfOlderQuestions() throws Exception {
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "提问者");
		List<Long> asked = new ArrayList<Long>();
		for (int i = 0; i < 12; i++) {
			asked.add(CircleTestSupport.ask(me, "第" + i + "个问题"));
		}
		openQaTab();
		assertTrue(AppTestSupport.idleUntil(() -> ids(list()).contains(asked.get(11)), 5000));
		assertEquals("one page", 10, rows());
		assertFalse(ids(list()).contains(asked.get(0)));

		WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2.onLoadMore(); // what the list does on a pull-up
		assertTrue("the older ones follow", AppTestSupport.idleUntil(() -> ids(list()).contains(asked.get(0)), 5000));
		List<Long> shown = ids(list());
		assertEquals(shown.indexOf(asked.get(2)) + 1, shown.indexOf(asked.get(1)));
		assertEquals(shown.size(), new java.util.HashSet<Long>(shown).size());
	}

	@Test
	public void favouritesListTheFavouredQuestionsOrSayThereAreNone() throws Exception {
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "收藏者");
		MySaveShowActivity empty = Robolectric.buildActivity(MySaveShowActivity.class,
				new Intent().putExtra("mysave_type", 0)).setup().get();
		assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(empty).contains("您还没有收藏的问答"), 5000));

		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "提问者");
		long favoured = CircleTestSupport.ask(other, "收藏的问题");
		CircleTestSupport.ask(other, "没收藏的问题");
		AppTestSupport.post(CircleTestSupport.url() + "/msg/qa/favor", "token=tok" + me + "&msg_id=" + favoured);
		MySaveShowActivity page = Robolectric.buildActivity(MySaveShowActivity.class,
				new Intent().putExtra("mysave_type", 0)).setup().get();
		ListView l = (ListView) page.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> rows(l) == 1, 5000));
		assertEquals(favoured, (long) ids(l).get(0));
	}

	@Test
	public void myCarCircleListsOnlyMyQuestions() throws Exception {
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "别人");
		CircleTestSupport.ask(other, "别人的问题");
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "我");
		long mine = CircleTestSupport.ask(me, "我的问题");

		MyCarCircleShowActivity page = Robolectric.buildActivity(MyCarCircleShowActivity.class,
				new Intent().putExtra("mycarcircle_type", 0)).setup().get();
		ListView l = (ListView) page.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> rows(l) == 1, 5000));
		assertEquals(mine, (long) ids(l).get(0));
		// my own question offers its delete button in the list
		assertEquals(View.VISIBLE, row(l, 0).findViewById(R.id.autocircle_follow_delete).getVisibility());
	}

	@Test
	public void aSavedSearchWordOpensTheMatchingQuestions() throws Exception {
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "提问者");
		String word = "变速箱" + other.substring(7);
		long hit = CircleTestSupport.ask(other, word + "顿挫怎么办");
		long otherHit = CircleTestSupport.ask(other, "别的问题" + other.substring(7));
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "搜索者");
		UserPrefsHelper.saveKeyWord(CircleTestSupport.app(), 0, word);

		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, new Intent()).setup().get();
		ListView words = (ListView) seek.findViewById(R.id.seek_autonym_listview);
		int at = -1;
		for (int i = 0; i < words.getAdapter().getCount(); i++) {
			if (String.valueOf(words.getAdapter().getItem(i)).equals(word)) {
				at = i;
			}
		}
		assertTrue("the saved word is listed", at >= 0);
		words.performItemClick(words.getAdapter().getView(at, null, words), at, at);
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(AutonymSeekDetailsActivity.class.getName(), intent.getComponent().getClassName());

		AutonymSeekDetailsActivity result = Robolectric.buildActivity(AutonymSeekDetailsActivity.class, intent).setup().get();
		ListView l = (ListView) result.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> rows(l) == 1, 5000));
		assertEquals(hit, (long) ids(l).get(0));
		assertTrue(AppTestSupport.visibleTexts(result).contains("问答—" + word));

		// a second search open on top keeps its own word, and pulling the first one reloads the first word
		AutonymSeekDetailsActivity second = Robolectric.buildActivity(AutonymSeekDetailsActivity.class, new Intent()
				.putExtra("autonymseek_type", 0).putExtra("info_id", 0).putExtra("autonymseek_mlist", "别的问题" + other.substring(7))).setup().get();
		ListView l2 = (ListView) second.findViewById(R.id.dynamic_list);
		assertTrue(AppTestSupport.idleUntil(() -> rows(l2) == 1 && ids(l2).get(0) == otherHit, 5000));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 600, 0));
		AppTestSupport.idleUntil(() -> false, 200); // the header is laid out at its new height
		l.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, 600, 0));
		AppTestSupport.idleUntil(() -> false, 1000);
		assertEquals(hit, (long) ids(l).get(0));
	}

	@Test
	public void aSearchWithoutMatchesSaysSo() throws Exception {
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "搜索者");
		AutonymSeekDetailsActivity result = Robolectric.buildActivity(AutonymSeekDetailsActivity.class, new Intent()
				.putExtra("autonymseek_type", 0).putExtra("info_id", 0).putExtra("autonymseek_mlist", "没有这种问题zzq")).setup().get();
		assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(result).contains("没有找到相关结果"), 5000));
	}

	@Test
	public void answeringOnTheQuestionsPageUpdatesItsRowInTheList() throws Exception {
		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		long id = CircleTestSupport.ask(asker, "回答后列表里的数字会变吗");
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "回答者");

		HomeActivityV2 activity = openQaTab();
		assertTrue(AppTestSupport.idleUntil(() -> ids(list()).contains(id), 5000));
		int position = ids(list()).indexOf(id);
		assertEquals("0", ((TextView) row(list(), position).findViewById(R.id.autocircle_follow_comment)).getText().toString());
		row(list(), position).findViewById(R.id.subject_list_info_context).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		AnswerParticularsActivtiyV2 page = Robolectric.buildActivity(AnswerParticularsActivtiyV2.class, started.intent).setup().get();
		((android.widget.EditText) page.findViewById(R.id.et_sendmessage)).setText("会的");
		page.findViewById(R.id.btn_send).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> ((ListView) page.findViewById(R.id.car_anser_particularv2_listview))
				.getAdapter().getCount() == 1, 5000));
		page.findViewById(R.id.back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		int now = ids(list()).indexOf(id);
		assertEquals("the row keeps its place", position, now);
		assertEquals("1", ((TextView) row(list(), now).findViewById(R.id.autocircle_follow_comment)).getText().toString());
	}
}
