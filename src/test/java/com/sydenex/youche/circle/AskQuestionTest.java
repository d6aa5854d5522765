package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.autocircle.v2.AddAnswerDynamicV2Activity;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Asking a question (AddAnswerDynamicV2Activity): text, photos, reward, car models, /msg/qa. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

	private ActivityController<HomeActivityV2> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.pause().stop().destroy();
		}
		CircleTestSupport.reset();
	}

	/** The asking screen as a list's "ask" button opens it (type 0, a plain start). */
	private static AddAnswerDynamicV2Activity openAsk() {
		AddAnswerDynamicV2Activity ask = Robolectric.buildActivity(AddAnswerDynamicV2Activity.class,
				new Intent().putExtra("type", 0)).setup().get();
		AppTestSupport.idleUntil(() -> ((TextView) ask.findViewById(R.id.rewardSelfMoney)).getText().toString().startsWith("您有"), 5000);
		return ask;
	}

	private static Store.Post lastPostOf(long uid) {
		Store store = CircleTestSupport.store();
		synchronized (store) {
			Store.Post last = null;
			for (Store.Post p : store.posts.values()) {
				if (p.uid == uid) {
					last = p;
				}
			}
			return last;
		}
	}

	@Test
	public void askFromTheQaTabWithAPhotoUploadsItAndAddsTheQuestionToTheList() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		home = Robolectric.buildActivity(HomeActivityV2.class, new Intent()).setup();
		HomeActivityV2 activity = home.get();
		activity.findViewById(R.id.main_tab_attention).performClick();
		AppTestSupport.idleUntil(() -> WenDaMainFragmentV2.daMainFragment != null, 3000);
		activity.findViewById(R.id.wenda_main_add).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddAnswerDynamicV2Activity.class.getName(), started.intent.getComponent().getClassName());

		AddAnswerDynamicV2Activity ask = Robolectric.buildActivity(AddAnswerDynamicV2Activity.class, started.intent).setup().get();
		((EditText) ask.findViewById(R.id.EditContent)).setText("这个异响是什么问题？");
		ask.findViewById(R.id.ll_addphoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(PhotoManipulation.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(9, pick.intent.getIntExtra("max", 0));
		File photo = new File(CircleTestSupport.app().getCacheDir(), "noise.png");
		ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("list", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		assertEquals("1/9", ((TextView) ask.findViewById(R.id.imageNumber)).getText().toString());

		ask.findViewById(R.id.ButtonSumbit).performClick();
		assertTrue("posted", AppTestSupport.idleUntil(() -> ask.isFinishing(), 10000));
		Store.Post post = lastPostOf(myId);
		assertNotNull(post);
		assertEquals("这个异响是什么问题？", post.content);
		assertTrue("the photo's server path: " + post.images, post.images.length() > 0 && !post.images.contains(","));
		byte[] stored = AppTestSupport.getBytes(post.images.startsWith("http") ? post.images : CircleTestSupport.url() + post.images);
		assertTrue("the uploaded picture is on the server", stored.length > 0);

		AnswerV2DTO info = (AnswerV2DTO) shadowOf(ask).getResultIntent().getSerializableExtra("info");
		assertEquals(post.id, info.getId());
		shadowOf(activity).receiveResult(started.intent, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		android.widget.ListView list = WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2.getListview();
		assertEquals(post.id, (long) QaListTest.ids(list).get(0));
		// its row names the phone it was asked from
		TextView phone = (TextView) QaListTest.row(list, 0).findViewById(R.id.subject_list_other_phonename);
		assertEquals(android.view.View.VISIBLE, phone.getVisibility());
		assertEquals(android.os.Build.MODEL, phone.getText().toString());
	}

	@Test
	public void rewardNeedsFiveCoinsAndIsPaidFromTheBalance() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		AddAnswerDynamicV2Activity poor = openAsk();
		assertEquals("您有0文", ((TextView) poor.findViewById(R.id.rewardSelfMoney)).getText().toString());
		poor.findViewById(R.id.rewardChoose).performClick();
		assertEquals("您铜钱不足", ShadowToast.getTextOfLatestToast());
		assertTrue(!poor.findViewById(R.id.rewardEditText).isEnabled());

		CircleTestSupport.user(myId).coins = 50;
		AddAnswerDynamicV2Activity ask = openAsk();
		assertEquals("您有50文", ((TextView) ask.findViewById(R.id.rewardSelfMoney)).getText().toString());
		ask.findViewById(R.id.rewardChoose).performClick();
		EditText reward = (EditText) ask.findViewById(R.id.rewardEditText);
		reward.setText("80");
		assertEquals("no more than the balance", "50", reward.getText().toString());
		reward.setText("20");
		((EditText) ask.findViewById(R.id.EditContent)).setText("悬赏问题");
		ask.findViewById(R.id.ButtonSumbit).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> ask.isFinishing(), 5000));
		assertEquals(20, lastPostOf(myId).reward);
		assertEquals(30, CircleTestSupport.user(myId).coins);
	}

	@Test
	public void aQuestionTheServerRefusesKeepsTheScreenAndItsText() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		CircleTestSupport.user(myId).coins = 50;
		AddAnswerDynamicV2Activity ask = openAsk();
		ask.findViewById(R.id.rewardChoose).performClick();
		((EditText) ask.findViewById(R.id.rewardEditText)).setText("20");
		((EditText) ask.findViewById(R.id.EditContent)).setText("悬赏问题");
		CircleTestSupport.user(myId).coins = 0; // spent meanwhile: the server answers 46001
		ask.findViewById(R.id.ButtonSumbit).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> "动态发布失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue("stays open", !ask.isFinishing());
		assertEquals("悬赏问题", ((EditText) ask.findViewById(R.id.EditContent)).getText().toString());
	}

	@Test
	public void chosenCarModelsGoWithTheQuestion() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		AddAnswerDynamicV2Activity ask = openAsk();
		ask.findViewById(R.id.rewardCarmodelChoose1Text).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(ChooseCarBrandActivity.class.getName(), choose.intent.getComponent().getClassName());
		assertEquals("add choose molde", choose.intent.getStringExtra("from"));
		shadowOf(ask).receiveResult(choose.intent, Activity.RESULT_OK,
				new Intent().putExtra("carName", "雅阁").putExtra("carId", "601").putExtra("brandId", "5"));
		assertEquals("雅阁", ((TextView) ask.findViewById(R.id.rewardCarmodelChoose1Text)).getText().toString());

		((EditText) ask.findViewById(R.id.EditContent)).setText("雅阁\n\n\n\n值得买吗");
		ask.findViewById(R.id.ButtonSumbit).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> ask.isFinishing(), 5000));
		Store.Post post = lastPostOf(myId);
		assertEquals("601", post.cars);
		assertEquals("5", post.brands);
		assertEquals("blank lines collapsed", "雅阁\n\n值得买吗", post.content);
	}

	@Test
	public void blankTextIsNotPosted() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		AddAnswerDynamicV2Activity ask = openAsk();
		((EditText) ask.findViewById(R.id.EditContent)).setText("   ");
		ask.findViewById(R.id.ButtonSumbit).performClick();
		assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
		AppTestSupport.idleUntil(() -> false, 300);
		assertEquals(null, lastPostOf(myId));
	}

	@Test
	public void leavingWithTextAsksFirstAndPostsNothing() throws Exception {
		String me = CircleTestSupport.newPhone();
		long myId = CircleTestSupport.signIn(me, "提问者");
		AddAnswerDynamicV2Activity ask = openAsk();
		((EditText) ask.findViewById(R.id.EditContent)).setText("写了一半");
		ask.findViewById(R.id.reback_iv).performClick();
		assertTrue("asks first", !ask.isFinishing());
		android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(((TextView) prompt.findViewById(R.id.tv_dialog2_message)).getText().toString().equals("您确认要退出此次编辑？"));
		prompt.findViewById(R.id.tv_dialog_confirm).performClick();
		assertTrue(ask.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).getResultCode());
		AppTestSupport.idleUntil(() -> false, 300);
		assertEquals(null, lastPostOf(myId));

		AddAnswerDynamicV2Activity blank = openAsk();
		blank.findViewById(R.id.reback_iv).performClick();
		assertTrue("a blank question leaves at once", blank.isFinishing());
	}
}
