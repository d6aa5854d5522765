package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.autocircle.v2.MyBankSelectActivityV2;
import com.sydenex.youche.ui.autocircle.v2.MyMoneyBindingBankActivityV2;
import com.sydenex.youche.ui.autocircle.v2.MyMoneyExchangeActivityV2;
import com.sydenex.youche.ui.autocircle.v2.MyMoneyWithdrawsActivityV2;
import com.sydenex.youche.ui.autocircle.v2.MySigninMoneyActivityV2;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * My coins (MySigninMoneyActivityV2: balance, income and spending records) and cash-out
 * (MyMoneyExchangeActivityV2: accounts; MyMoneyBindingBankActivityV2: binding Alipay or a bank card
 * with an SMS code, MyBankSelectActivityV2; MyMoneyWithdrawsActivityV2: withdrawing).
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndCashOutTest {

	private String phone;
	private long me;

	@After
	public void tearDown() {
		CircleTestSupport.reset();
	}

	private void signInWithCoins(int coins) throws Exception {
		phone = CircleTestSupport.newPhone();
		me = CircleTestSupport.signIn(phone, "攒钱的人");
		CircleTestSupport.user(me).coins = coins;
	}

	/** My coins, as the "my" page opens it, with the balance loaded. */
	private MySigninMoneyActivityV2 openCoins() {
		MySigninMoneyActivityV2 coins = Robolectric.buildActivity(MySigninMoneyActivityV2.class, new Intent()).setup().get();
		TextView value = (TextView) coins.findViewById(R.id.my_signin_money_value);
		assertTrue(AppTestSupport.idleUntil(() -> value.getText().toString().equals(CircleTestSupport.user(me).coins + "文"), 5000));
		return coins;
	}

	/**
	 * The cash-out screen, opened from my coins' "兑换", with its accounts and the amount one can
	 * withdraw loaded (the layout shows "0" until the reply comes).
	 */
	private MyMoneyExchangeActivityV2 openExchange(int accounts, String amount) {
		MySigninMoneyActivityV2 coins = openCoins();
		coins.findViewById(R.id.my_signin_money_exchange).performClick();
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(MyMoneyExchangeActivityV2.class.getName(), intent.getComponent().getClassName());
		MyMoneyExchangeActivityV2 exchange = Robolectric.buildActivity(MyMoneyExchangeActivityV2.class, intent).setup().get();
		ListView list = (ListView) exchange.findViewById(R.id.my_list_view);
		assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == accounts
				&& ((TextView) exchange.findViewById(R.id.get_money_number)).getText().toString().equals(amount), 5000));
		return exchange;
	}

	/** Asks for the SMS code on the binding screen and types the code the server sent. */
	private void typeSmsCode(MyMoneyBindingBankActivityV2 binding) {
		binding.findViewById(R.id.testing_number_click).performClick();
		assertTrue("code sent", AppTestSupport.idleUntil(() -> AppTestSupport.server().getLastCode(phone) != null
				&& !binding.findViewById(R.id.testing_number_click).isClickable(), 5000));
		((EditText) binding.findViewById(R.id.testing_et)).setText(AppTestSupport.server().getLastCode(phone));
	}

	private Map<String, Object> onlyAccount() {
		Store store = CircleTestSupport.store();
		synchronized (store) {
			Map<String, Object> found = null;
			for (Map<String, Object> acc : store.banks.values()) {
				if (acc.get("_uid").equals(me)) {
					assertEquals("one account", null, found);
					found = acc;
				}
			}
			return found;
		}
	}

	@Test
	public void myCoinsShowTheBalanceAndTheIncomeAndSpendingRecords() throws Exception {
		signInWithCoins(100);
		String asker = CircleTestSupport.newPhone();
		CircleTestSupport.register(asker, "提问者");
		long q = CircleTestSupport.ask(asker, "被分享的问题");
		AppTestSupport.post(CircleTestSupport.url() + "/msg/qa/share", "token=tok" + phone + "&msg_id=" + q + "&share_to=weixin");
		String asked = AppTestSupport.post(CircleTestSupport.url() + "/msg/qa", "token=tok" + phone + "&content=q&reward=20");

		MySigninMoneyActivityV2 coins = openCoins();
		assertEquals("85文", ((TextView) coins.findViewById(R.id.my_signin_money_value)).getText().toString());
		assertTrue("income", AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(coins).contains("分享问答"), 5000));
		assertFalse(AppTestSupport.visibleTexts(coins).contains("悬赏提问"));
		coins.findViewById(R.id.my_signin_money_spend).performClick();
		assertTrue("spending", AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(coins).contains("悬赏提问"), 5000));
		assertFalse(AppTestSupport.visibleTexts(coins).contains("分享问答"));

		// the record opens the question asked
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		coins.getWindow().getDecorView().findViewsWithText(found, "悬赏提问", View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView spent = (ListView) row.getParent();
		spent.performItemClick(row, spent.getPositionForView(row), 0);
		Intent page = AppTestSupport.nextStarted(5000);
		assertNotNull("the question's page opens", page);
		assertEquals(new org.json.JSONObject(asked).getLong("id"),
				((com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO) page.getSerializableExtra("caranswer")).getId());
	}

	@Test
	public void bindingAnAlipayAccountWithTheSmsCodeListsIt() throws Exception {
		signInWithCoins(2000);
		MyMoneyExchangeActivityV2 exchange = openExchange(0, "20");
		assertEquals("20", ((TextView) exchange.findViewById(R.id.get_money_number)).getText().toString());
		exchange.findViewById(R.id.add_bank).performClick();
		ShadowActivity.IntentForResult add = shadowOf(exchange).getNextStartedActivityForResult();
		assertEquals(MyMoneyBindingBankActivityV2.class.getName(), add.intent.getComponent().getClassName());

		MyMoneyBindingBankActivityV2 binding = Robolectric.buildActivity(MyMoneyBindingBankActivityV2.class, add.intent).setup().get();
		((EditText) binding.findViewById(R.id.user_name_et)).setText("张三");
		((EditText) binding.findViewById(R.id.user_nummber_et)).setText("zhangsan@example.com");
		typeSmsCode(binding);
		View submit = binding.findViewById(R.id.binding_sumbit_v2);
		assertTrue("submit allowed", submit.isClickable());
		submit.performClick();
		assertTrue("bound", AppTestSupport.idleUntil(binding::isFinishing, 5000));
		Map<String, Object> acc = onlyAccount();
		assertEquals("支付宝", acc.get("bn"));
		assertEquals(9001L, acc.get("bid"));
		assertEquals("张三", acc.get("_bu"));
		assertEquals("zhangsan@example.com", acc.get("_bc"));

		shadowOf(exchange).receiveResult(add.intent, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
		ListView list = (ListView) exchange.findViewById(R.id.my_list_view);
		assertEquals(1, list.getAdapter().getCount());
		// the account as the server keeps it (names and numbers come back encrypted for this user)
		MyMoneyExchangeActivityV2 again = openExchange(1, "20");
		View row = ((ListView) again.findViewById(R.id.my_list_view)).getAdapter().getView(0, null, null);
		assertEquals("张三", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void aWrongSmsCodeBindsNothing() throws Exception {
		signInWithCoins(0);
		MyMoneyBindingBankActivityV2 binding = Robolectric.buildActivity(MyMoneyBindingBankActivityV2.class,
				new Intent()).setup().get();
		((EditText) binding.findViewById(R.id.user_name_et)).setText("张三");
		((EditText) binding.findViewById(R.id.user_nummber_et)).setText("zhangsan@example.com");
		typeSmsCode(binding);
		String right = AppTestSupport.server().getLastCode(phone);
		((EditText) binding.findViewById(R.id.testing_et)).setText(right.equals("1234") ? "4321" : "1234");
		binding.findViewById(R.id.binding_sumbit_v2).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(binding.isFinishing());
		assertEquals(null, onlyAccount());
	}

	@Test
	public void bindingABankCardAfterChoosingTheBank() throws Exception {
		signInWithCoins(0);
		MyMoneyBindingBankActivityV2 binding = Robolectric.buildActivity(MyMoneyBindingBankActivityV2.class,
				new Intent()).setup().get();
		binding.findViewById(R.id.binding_bank_tv).performClick();
		binding.findViewById(R.id.select_bank_rl).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(binding).getNextStartedActivityForResult();
		assertEquals(MyBankSelectActivityV2.class.getName(), choose.intent.getComponent().getClassName());
		MyBankSelectActivityV2 banks = Robolectric.buildActivity(MyBankSelectActivityV2.class, choose.intent).setup().get();
		ListView list = (ListView) banks.findViewById(R.id.my_money_select_bank_list);
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		assertTrue(banks.isFinishing());
		shadowOf(binding).receiveResult(choose.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("招商银行", ((TextView) binding.findViewById(R.id.bank_name)).getText().toString());

		((EditText) binding.findViewById(R.id.bank_user_name_et)).setText("李四");
		((EditText) binding.findViewById(R.id.bank_card_number_et)).setText("6225880212345678");
		typeSmsCode(binding);
		assertTrue("submit allowed", binding.findViewById(R.id.binding_sumbit_v2).isClickable());
		binding.findViewById(R.id.binding_sumbit_v2).performClick();
		assertTrue(AppTestSupport.idleUntil(binding::isFinishing, 5000));
		Map<String, Object> acc = onlyAccount();
		assertEquals("招商银行", acc.get("bn"));
		assertEquals(9006L, acc.get("bid"));
		assertEquals("6225880212345678", acc.get("_bc"));
	}

	@Test
	public void withdrawingFromABoundAccountPlacesAnOrderAndLowersTheBalance() throws Exception {
		signInWithCoins(2500);
		AppTestSupport.get(CircleTestSupport.url() + "/user/verification?phone=" + phone);
		AppTestSupport.post(CircleTestSupport.url() + "/cash/user/bank", "token=tok" + phone + "&bid=9001&bn="
				+ java.net.URLEncoder.encode("支付宝", "UTF-8") + "&bu=" + java.net.URLEncoder.encode("张三", "UTF-8")
				+ "&bc=zs@example.com&vcode=" + AppTestSupport.server().getLastCode(phone));
		MyMoneyExchangeActivityV2 exchange = openExchange(1, "25");
		ListView list = (ListView) exchange.findViewById(R.id.my_list_view);
		list.getAdapter().getView(0, null, list).findViewById(R.id.get_money).performClick();
		ShadowActivity.IntentForResult start = shadowOf(exchange).getNextStartedActivityForResult();
		assertEquals(MyMoneyWithdrawsActivityV2.class.getName(), start.intent.getComponent().getClassName());
		MyMoneyWithdrawsActivityV2 withdraw = Robolectric.buildActivity(MyMoneyWithdrawsActivityV2.class, start.intent).setup().get();
		assertEquals("提现到支付宝", ((TextView) withdraw.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("25元", ((TextView) withdraw.findViewById(R.id.available_balance_tv)).getText().toString());

		EditText amount = (EditText) withdraw.findViewById(R.id.withdraws_get_et);
		amount.setText("5");
		withdraw.findViewById(R.id.submit).performClick();
		assertEquals("提现金额不能低于10元", ShadowToast.getTextOfLatestToast());
		amount.setText("30");
		withdraw.findViewById(R.id.submit).performClick();
		assertEquals("提现金额超过账户余额", ShadowToast.getTextOfLatestToast());

		amount.setText("20");
		withdraw.findViewById(R.id.submit).performClick();
		assertTrue(AppTestSupport.idleUntil(withdraw::isFinishing, 5000));
		assertEquals(500, CircleTestSupport.user(me).coins);
		Store store = CircleTestSupport.store();
		synchronized (store) {
			Map<String, Object> order = store.orders.get(store.orders.size() - 1);
			assertEquals(me, order.get("_uid"));
			assertEquals(20, order.get("cm"));
			assertEquals("19", order.get("rm"));
			assertEquals("zs@example.com", order.get("bc"));
		}
		shadowOf(exchange).receiveResult(start.intent, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		assertEquals("500", ((TextView) exchange.findViewById(R.id.my_money_number)).getText().toString());
		assertEquals("5", ((TextView) exchange.findViewById(R.id.get_money_number)).getText().toString());

		// a cash-out screen the system made anew gets the result before its accounts reply comes
		MyMoneyExchangeActivityV2 anew;
		synchronized (store) {
			anew = Robolectric.buildActivity(MyMoneyExchangeActivityV2.class, exchange.getIntent()).setup().get();
			shadowOf(anew).receiveResult(start.intent, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		}
		assertEquals("5", ((TextView) anew.findViewById(R.id.get_money_number)).getText().toString());
	}
}
