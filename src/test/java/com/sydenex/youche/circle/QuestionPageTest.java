package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.ui.autocircle.ReportContentActivity;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A question's page (AnswerParticularsActivtiyV2), opened as the app opens a question from a
 * notice or a link (AutoCircleUtil.GotoDynamincParticulars -> /share/2.0/qa/{id}).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPageTest {

	/**
	 * Clears what CircleTestSupport set up, so each test starts from an empty store.
	 */
	@org.junit.After
	public void tearDown() {
		CircleTestSupport.reset();
	}

	/**
	 * Set by question(). Every test calls it before open() or signInAsAsker().
	 */
	private String asker;
	private long askerId;
	private long questionId;

	/** A question by one user; the given phone signs in (null: the asker himself). */
	private void question(String text) throws Exception {
		// A new phone for every question, so each test's asker is a new account.
		asker = CircleTestSupport.newPhone();
		askerId = CircleTestSupport.register(asker, "提问者");
		questionId = CircleTestSupport.ask(asker, text);
	}

	private AnswerParticularsActivtiyV2 open() {
		Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
		new AutoCircleUtil(starter).GotoDynamincParticulars(0, questionId);
		// The page is started only after the /share/2.0/qa/{id} round trip, hence the wait of up
		// to 5 s.
		Intent intent = AppTestSupport.nextStarted(5000);
		assertNotNull("the question's page is started", intent);
		assertEquals(AnswerParticularsActivtiyV2.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AnswerParticularsActivtiyV2.class, intent).setup().get();
	}

	private static ListView answers(Activity page) {
		return (ListView) page.findViewById(R.id.car_anser_particularv2_listview);
	}

	/** The row the page's adapter builds for an answer. */
	private static View answerRow(Activity page, int position) {
		ListView list = answers(page);
		// A null convertView makes the adapter build a fresh row from its current data. A row
		// fetched before a change is stale, so callers fetch it again after each click.
		return list.getAdapter().getView(position, null, list);
	}

	private static Store.Post post(long id) {
		Store store = CircleTestSupport.store();
		// Reads are taken under the store's lock, the same as the other readers.
		synchronized (store) {
			return store.posts.get(id);
		}
	}

	private static Store.Comment comment(long id) {
		Store store = CircleTestSupport.store();
		synchronized (store) {
			// Returns null once the comment is gone from the store. The delete test relies on
			// this.
			return store.comments.get(id);
		}
	}

	@Test
	public void showsAnswersAndPostsANewOneThroughTheCommentPanel() throws Exception {
		question("保养一次多少钱？");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "老司机");
		CircleTestSupport.answer(other, questionId, "四百左右");
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "新手");

		AnswerParticularsActivtiyV2 page = open();
		// Answers load asynchronously. Nothing on the page is read before the one answer is
		// listed.
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 1, 5000));
		assertTrue(AppTestSupport.visibleTexts(page).toString(), AppTestSupport.visibleTexts(page).contains("保养一次多少钱？"));
		assertTrue("the answer row shows its author", AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(page).contains("老司机"), 2000));

		((EditText) page.findViewById(R.id.et_sendmessage)).setText("去4S店贵一些");
		page.findViewById(R.id.btn_send).performClick();
		assertTrue("the answer is shown", AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 2, 5000));
		Store store = CircleTestSupport.store();
		synchronized (store) {
			// Exactly one stored comment must match. A send that posts twice would fail here.
			int n = 0;
			for (Store.Comment c : store.comments.values()) {
				if (c.msgId == questionId && c.content.equals("去4S店贵一些")) {
					n++;
				}
			}
			assertEquals(1, n);
		}
		// After a successful send the input is emptied.
		assertEquals("", ((EditText) page.findViewById(R.id.et_sendmessage)).getText().toString());

		// a reply to 老司机's answer names him
		answerRow(page, 0).findViewById(R.id.function_com).performClick();
		// Replying to row 0 sets the hint to 回复 plus that answer's author.
		EditText input = (EditText) page.findViewById(R.id.et_sendmessage);
		assertEquals("回复老司机", input.getHint().toString());
		input.setText("同意");
		page.findViewById(R.id.btn_send).performClick();
		// Three rows: the first answer, the one just sent, and the reply, in that order.
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 3, 5000));
		synchronized (store) {
			assertTrue(store.comments.values().stream().anyMatch(c -> c.content.equals("同意") && c.replyName.equals("老司机")));
		}
		// The reply is the last row and carries the signed-in user's name, not the name of the one
		// replied to.
		assertEquals("新手", ((android.widget.TextView) answerRow(page, 2).findViewById(R.id.head_name)).getText().toString());
	}

	@Test
	public void praiseOfAnAnswerAndItsCancel() throws Exception {
		question("胎压多少合适？");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "老司机");
		long answerId = CircleTestSupport.answer(other, questionId, "2.3左右").getLong("id");
		long me = CircleTestSupport.signIn(CircleTestSupport.newPhone(), "新手");

		AnswerParticularsActivtiyV2 page = open();
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 1, 5000));
		answerRow(page, 0).findViewById(R.id.function_pra).performClick();
		// Polls the store until the server has recorded this user's praise.
		assertTrue("praised", AppTestSupport.idleUntil(() -> comment(answerId).praises.contains(me), 5000));
		// The row is built again, so the count reflects the adapter's data after the praise: one
		// praise shows "1".
		android.widget.TextView count = (android.widget.TextView) answerRow(page, 0).findViewById(R.id.function_pra);
		assertEquals("1", count.getText().toString());

		// A second click on the same control withdraws the praise, bringing the count back to "0".
		answerRow(page, 0).findViewById(R.id.function_pra).performClick();
		assertTrue("praise withdrawn", AppTestSupport.idleUntil(() -> !comment(answerId).praises.contains(me), 5000));
		count = (android.widget.TextView) answerRow(page, 0).findViewById(R.id.function_pra);
		assertEquals("0", count.getText().toString());
	}

	@Test
	public void askerAdoptsAnAnswer() throws Exception {
		question("哪款SUV省油？");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "老司机");
		long answerId = CircleTestSupport.answer(other, questionId, "买混动的").getLong("id");
		signInAsAsker();

		AnswerParticularsActivtiyV2 page = open();
		CircleTestSupport.completeProfile(asker); // after the page showed his (then empty) portrait
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 1, 5000));
		View adopt = answerRow(page, 0).findViewById(R.id.function_caina);
		// Signed in as the asker, the adopt control is visible on another user's answer.
		assertEquals(View.VISIBLE, adopt.getVisibility());
		adopt.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Adoption goes through the confirm dialog. Nothing is sent until its confirm button is
		// clicked.
		confirm.findViewById(R.id.tv_dialog_confirm).performClick();
		assertTrue("adopted", AppTestSupport.idleUntil(() -> post(questionId).resolved, 5000));
		assertEquals(answerId, post(questionId).resolvedComment);
		assertTrue(AppTestSupport.idleUntil(() -> page.findViewById(R.id.car_anser_particularv2_acceptlayout).getVisibility() == View.VISIBLE, 2000));
		assertEquals("老司机", ((android.widget.TextView) page.findViewById(R.id.qa_rank_name)).getText().toString());
		// The adopted answer leaves the list (0 rows) and its author is shown in the accept layout
		// instead.
		assertEquals(0, answers(page).getAdapter().getCount());

		// leaving tells the list the question changed
		page.findViewById(R.id.back).performClick();
		// Going back sets RESULT_OK with Function_Modify, so the opener knows to refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(AnswerParticularsActivtiyV2.Parameter.Function_Modify,
				shadowOf(page).getResultIntent().getIntExtra(AnswerParticularsActivtiyV2.Parameter.Value_Function, -1));
	}

	private void signInAsAsker() throws Exception {
		CircleTestSupport.logIn(asker);
	}

	@Test
	public void favourAndReportFromTheQuestionsMenu() throws Exception {
		question("自动挡怎么省油？");
		long me = CircleTestSupport.signIn(CircleTestSupport.newPhone(), "新手");

		AnswerParticularsActivtiyV2 page = open();
		View content = page.findViewById(R.id.car_anser_particularv2_toplayout).findViewById(R.id.subject_list_info_context);
		// A long press on the question's text opens its menu. The assertions show deleteBtn
		// favours the question here and comBtn is the hidden delete.
		content.performLongClick();
		PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertFalse("no delete for another's question", menu.getContentView().findViewById(R.id.comBtn).getVisibility() == View.VISIBLE);
		menu.getContentView().findViewById(R.id.deleteBtn).performClick();
		assertTrue("favoured", AppTestSupport.idleUntil(() -> CircleTestSupport.user(me).favors.contains(questionId), 5000));

		// Each long press shows a new popup, so the latest one is looked up again.
		content.performLongClick();
		menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.reportBtn).performClick();
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(ReportContentActivity.class.getName(), intent.getComponent().getClassName());
		ReportContentActivity report = Robolectric.buildActivity(ReportContentActivity.class, intent).setup().get();
		// This choice is sent as type_id "1". The typed text becomes the reason.
		report.findViewById(R.id.advertisement_iv).performClick();
		((EditText) report.findViewById(R.id.input_text)).setText("广告");
		report.findViewById(R.id.report_button).performClick();
		assertTrue("reported", AppTestSupport.idleUntil(() -> report.isFinishing(), 5000));
		Store store = CircleTestSupport.store();
		synchronized (store) {
			java.util.Map<String, Object> last = store.reports.get(store.reports.size() - 1);
			assertEquals(me, last.get("_uid"));
			// Reports keep msg_id as a String, unlike shares, which keep a Long.
			assertEquals(String.valueOf(questionId), last.get("msg_id"));
			assertEquals("1", last.get("type_id"));
			assertEquals("广告", last.get("reason"));
		}
	}

	@Test
	public void askerDeletesTheQuestion() throws Exception {
		question("要删掉的问题");
		signInAsAsker();

		AnswerParticularsActivtiyV2 page = open();
		CircleTestSupport.completeProfile(asker);
		View delete = page.findViewById(R.id.car_anser_particularv2_toplayout).findViewById(R.id.autocircle_follow_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick(); // "确定" is the left button here
		assertTrue("deleted", AppTestSupport.idleUntil(() -> post(questionId).deleted, 5000));
		// After the delete the page finishes itself, returning Function_Delete.
		assertTrue(AppTestSupport.idleUntil(page::isFinishing, 2000));
		assertEquals(AnswerParticularsActivtiyV2.Parameter.Function_Delete,
				shadowOf(page).getResultIntent().getIntExtra(AnswerParticularsActivtiyV2.Parameter.Value_Function, -1));
	}

	@Test
	public void anAnswerersOwnAnswerCanBeDeleted() throws Exception {
		question("能删掉自己的回答吗？");
		String me = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(me, "回答者");
		// The user's own answer is posted before the other one, so it is row 0 and the other is
		// row 1.
		long mine = CircleTestSupport.answer(me, questionId, "答错了").getLong("id");
		String other = CircleTestSupport.newPhone();
		CircleTestSupport.register(other, "别人");
		CircleTestSupport.answer(other, questionId, "别人的回答");

		AnswerParticularsActivtiyV2 page = open();
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 2, 5000));
		assertEquals("not on another's answer", View.GONE, answerRow(page, 1).findViewById(R.id.function_del).getVisibility());
		View delete = answerRow(page, 0).findViewById(R.id.function_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The store drops the deleted comment entirely rather than marking it.
		assertTrue("deleted", AppTestSupport.idleUntil(() -> comment(mine) == null, 5000));
		assertTrue(AppTestSupport.idleUntil(() -> answers(page).getAdapter().getCount() == 1, 2000));
		assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
